package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

/** Level 0 played with the keys: moving, the sight, the four weapons and their HUD counts, hits and kills. */
public class PlayTest {
	static StageScene field;

	static Object get(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The number a HUD slot shows: 0 lives, 1 missiles, 2 lasers, 3 bombs. */
	static int hud(int slot) throws Exception {
		NumberDisplay[] slots = (NumberDisplay[]) get(field.getPlayer().getStage().getMenuPanel(), "iconSlots");
		return ((Integer) get(slots[slot], "value")).intValue();
	}

	static StageScene field() {
		if (field == null)
			field = LevelStartTest.level0();
		return field;
	}

	@Test
	public void moveAimShootGetHitAndKill() throws Exception {
		field();
		SaveData.resetResources();
		final Hero hero = field.getPlayer();
		final AimIndicator aim = field.getTarget();
		hold(LEFT, 6);
		assertTrue(hero.getLeft() < 120 && aim.getLeft() < 120);
		hold(UP, 6);
		assertTrue(aim.getTop() < 160);
		press(FIRE);
		waitFor("gun shots", 2000, new Condition() {
			public boolean holds() {
				return BattleSprite.spawnCounts[9] > 0;
			}
		});
		int gems = SaveData.gems, gold = SaveData.gold, ammo = SaveData.ammo;
		press(STAR);
		press(POUND);
		press('0');
		MenusTest.on(BattleScene.class);
		press(RIGHT);
		assertEquals(gems - 1, hud(1));
		assertEquals(gold - 1, hud(2));
		assertEquals(ammo - 1, hud(3));
		waitFor("an enemy hit", 60000, new Condition() {
			public boolean holds() throws Exception {
				return hero.getHealth() < 200 && ((ImageSprite) get(hero.getStage().getMenuPanel(), "hpBar")).getWidth2() < 136;
			}
		});
		final NumberDisplay score = hero.getStage().getMenuPanel().getPlayerWeaponSlot();
		waitFor("a kill on the score", 60000, new Condition() {
			public boolean holds() throws Exception {
				EnemyLayer layer = field.getEffectLayer();
				for (int i = 0; i < layer.getChildCount(); i++)
					if (layer.getChild(i) instanceof EnemyUnit)
						aim.setPosition(layer.getChild(i).getLeft() - field.getMapLayer().getScrollX(), layer.getChild(i).getTop() - 20);
				return ((Integer) get(score, "value")).intValue() > 0;
			}
		});
	}

	@Test
	public void weaponsNeedTheirAmmo() {
		Hero hero = field().getPlayer();
		SaveData.gems = 0;
		SaveData.ammo = 0;
		int missiles = BattleSprite.spawnCounts[15], bombs = BattleSprite.spawnCounts[6];
		hero.handleCommand(1);
		hero.activateShield();
		assertEquals(missiles, BattleSprite.spawnCounts[15]);
		assertEquals(bombs, BattleSprite.spawnCounts[6]);
		SaveData.gems = 1;
		hero.handleCommand(1);
		assertEquals(0, SaveData.gems);
		assertEquals(missiles + 1, BattleSprite.spawnCounts[15]);
	}
}
