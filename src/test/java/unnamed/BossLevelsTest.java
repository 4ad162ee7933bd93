package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The five boss levels (3, 7, 11, 15, 19), the helicopter at the end of level 13's map and the game's end. */
public class BossLevelsTest {
	@BeforeClass
	public static void start() {
		toTitle(false);
	}

	static int dialog() throws Exception {
		DialogPanel panel = (DialogPanel) find(DialogPanel.class);
		if (panel == null)
			return -1;
		java.lang.reflect.Field index = DialogPanel.class.getDeclaredField("index");
		index.setAccessible(true);
		return index.getInt(panel);
	}

	/** Waits for that dialog and reads it to its end. */
	static void waitDialog(final int index) throws Exception {
		waitFor("dialog " + index, 60000, new Condition() {
			public boolean holds() throws Exception {
				return dialog() == index;
			}
		});
		for (int i = 0; i < 5 && dialog() == index; i++)
			press(FIRE);
		assertEquals(-1, dialog());
	}

	/** Stage d from the story screen, its opening (the tutorial keys on level 0), then its level 4d+3 as a map end loads it. */
	static StageScene level(int d, int level) throws Exception {
		SaveData.stage = d;
		GameScreen.getInstance().getScene().addChild(new StoryScreen());
		MenusTest.on(StoryScreen.class);
		press(FIRE);
		final StageScene field = ((BattleScene) MenusTest.on(BattleScene.class)).getBattleField();
		waitFor("stage start", 20000, new Condition() {
			public boolean holds() {
				return field.getState() == 0;
			}
		});
		if (d == 0) {
			int[] keys = { LEFT, UP, FIRE, STAR, POUND, '0', RIGHT };
			for (int i = 0; i < keys.length; i++)
				for (int j = 0; j < 5 && field.getStageIndex() == i; j++)
					press(keys[i]);
			assertEquals(-2, field.getStageIndex());
		} else
			waitDialog(d * 3);
		field.transitionTo(level, 1);
		waitFor("level " + level, 20000, new Condition() {
			public boolean holds() {
				return field.getState() == 0;
			}
		});
		return field;
	}

	/** Heals the player, so that the fight does not end in its death. */
	static void heal(StageScene field) {
		field.getPlayer().setHealth(SaveData.getDefaultLimit());
	}

	/** Switches the machine gun on (a key is lost while the player flinches). */
	static void gunOn(StageScene field) throws Exception {
		java.lang.reflect.Field on = Hero.class.getDeclaredField("gunOn");
		on.setAccessible(true);
		for (int i = 0; i < 10 && !on.getBoolean(field.getPlayer()); i++)
			press(FIRE);
		assertTrue(on.getBoolean(field.getPlayer()));
	}

	/** Aims at the boss's weak point with the machine gun on until its health falls below the given value. */
	static void shoot(StageScene field, final Boss boss, final int below) {
		for (int t = 0; t < 600 && boss.getHealth() > below; t++) {
			Rect r = boss.getSprite();
			field.getTarget().setPosition(r.x + r.width / 2 - field.getMapLayer().getScrollX(), r.y + r.height / 2);
			heal(field);
			tick(1);
		}
		assertTrue("health " + boss.getHealth(), boss.getHealth() <= below);
	}

	/** Arrival with its dialog and HUD, its own moves and attacks, the gun hurts it, and down it goes: end dialog and results. */
	static StageScene bossLevel(int d, Class type, final int[] attacks) throws Exception {
		SaveData.totalMultiplier = 1;
		final StageScene field = level(d, d * 4 + 3);
		final Boss boss = (Boss) find(type);
		final int x = boss.getLeft(), y = boss.getTop(), hp = boss.getHealth();
		waitDialog(d * 3 + 1);
		assertSame(boss, Boss.instance);
		assertTrue(boss.mainBoss);
		final boolean[] attacked = { false };
		waitFor("its moves and an attack", 30000, new Condition() {
			public boolean holds() {
				heal(field);
				for (int i = 0; i < attacks.length; i++)
					attacked[0] |= boss.getSequence() == attacks[i];
				return attacked[0] && (boss.getLeft() != x || boss.getTop() != y);
			}
		});
		gunOn(field);
		shoot(field, boss, hp - 1);
		SaveData.totalMultiplier = 100;
		if (boss instanceof BossMonster) {
			// the last blow in roaming state 10, where the ship stays hittable at no health
			shoot(field, boss, BossMonster.phaseHealth[2]);
			waitFor("state 10", 20000, new Condition() {
				public boolean holds() {
					heal(field);
					return boss.getSequence() == 10;
				}
			});
			// it roams along its deck line
			assertEquals(118, boss.getTop());
			boss.hit(boss.getHealth());
		}
		shoot(field, boss, 0);
		SaveData.totalMultiplier = 1;
		waitDialog(d * 3 + 2);
		return field;
	}

	static void results(final StageScene field, int d) {
		waitFor("results", 10000, new Condition() {
			public boolean holds() {
				return field.getState() == 3;
			}
		});
		assertEquals(Math.min(d + 1, 4), SaveData.stage);
	}

	@Test
	public void helicopterOfLevel3() throws Exception {
		results(bossLevel(0, HelicopterBoss.class, new int[] { 1 }), 0);
	}

	@Test
	public void bigGuyOfLevel7() throws Exception {
		results(bossLevel(1, BossEnemy.class, new int[] { 9, 10 }), 1);
	}

	@Test
	public void spiderOfLevel11() throws Exception {
		results(bossLevel(2, SpiderEnemy.class, new int[] { 1, 2, 3 }), 2);
	}

	@Test
	public void battleshipOfLevel15() throws Exception {
		results(bossLevel(3, BossMonster.class, new int[] { 3 }), 3);
	}

	/** Aims at the first enemy on the screen that the gun can hit. */
	static void aim(StageScene field) {
		int scroll = field.getMapLayer().getScrollX();
		EnemyLayer[] layers = { field.getEnemies(), field.getEffectLayer() };
		for (int l = 0; l < 2; l++)
			for (int i = 0; i < layers[l].getChildCount(); i++) {
				Entity e = layers[l].getChild(i);
				if (e instanceof Actor && ((Actor) e).isHittable() && !((Actor) e).isFrozen()) {
					Rect r = ((Actor) e).getSprite();
					if (r.x + r.width > scroll && r.x < scroll + 240) {
						field.getTarget().setPosition(r.x + r.width / 2 - scroll, r.y + r.height / 2);
						return;
					}
				}
			}
	}

	@Test
	public void helicopterAtTheEndOfLevel13sMap() throws Exception {
		SaveData.totalMultiplier = 100;
		SaveData.extraMultiplier = 8;
		final StageScene field = level(3, 13);
		gunOn(field);
		final HelicopterBoss[] boss = { null };
		waitFor("level 14", 90000, new Condition() {
			public boolean holds() {
				if (field.getLevelIndex() == 14)
					return true;
				heal(field);
				aim(field);
				if (boss[0] == null)
					boss[0] = (HelicopterBoss) find(HelicopterBoss.class);
				return false;
			}
		});
		SaveData.extraMultiplier = 1;
		// no HUD and no stage clear of its own: the map's end goes on to level 14
		assertFalse(boss[0].mainBoss);
		assertEquals(3, SaveData.stage);
	}

	@Test
	public void level19BossEndsTheGame() throws Exception {
		StageScene field = bossLevel(4, AirEnemy.class, new int[] { 11, 12, 13 });
		results(field, 4);
		for (int i = 0; i < 20 && find(ScrollingTextScreen.class) == null; i++)
			press(FIRE);
		assertNotNull(find(ScrollingTextScreen.class));
		// the closing text scrolls to its end, then the title follows
		waitForEntity(TitleScreen.class, 60000);
	}
}
