/*
 * Plays level 0 by key presses and checks results through getters and private fields read by
 * reflection, waiting on conditions for shots, weapon readiness, a hit and a kill.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

/** Level 0 with the keys: moving, the sight, the four weapons and their HUD counts, hits and kills. */
public class PlayTest {
	/**
	 * Looks the field up on the object's own class only, so a field declared in a superclass is
	 * not found.
	 */
	static Object get(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int shown(Object display) throws Exception {
		return ((Integer) get(display, "value")).intValue();
	}

	/** Waits until missile, laser or bomb may be used again (not in sequences 4..8). */
	static void ready(final Hero hero) {
		waitFor("the hero ready", 5000, new Condition() {
			public boolean holds() {
				// Sequences 0 to 3 and 9 pass; 4 through 8 keep waiting.
				return hero.getSequence() < 4 || hero.getSequence() == 9;
			}
		});
	}

	@Test
	public void moveAimShootGetHitAndKill() throws Exception {
		final StageScene field = LevelStartTest.level0();
		final Hero hero = field.getPlayer();
		final AimIndicator aim = field.getTarget();
		final StatusBar bar = hero.getStage().getMenuPanel();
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
		// Each key is matched with HUD icon slot i + 1, expecting 8, 8 and then 2 once the hero is
		// ready again.
		int[] keys = { STAR, POUND, '0' };
		for (int i = 0; i < 3; i++) {
			press(keys[i]);
			ready(hero);
			assertEquals(i == 2 ? 2 : 8, shown(((Object[]) get(bar, "iconSlots"))[i + 1]));
		}
		press(RIGHT);
		// An hpBar narrower than 136 counts as a hit.
		waitFor("an enemy hit", 60000, new Condition() {
			public boolean holds() throws Exception {
				return ((ImageSprite) get(bar, "hpBar")).getWidth() < 136;
			}
		});
		waitFor("a kill on the score", 60000, new Condition() {
			public boolean holds() throws Exception {
				EnemyLayer layer = field.getEffectLayer();
				// Re-aims the sight at each enemy on every poll, turning map X into screen X by
				// subtracting the scroll and aiming 20 above its top; with several enemies the
				// last one listed wins.
				for (int i = 0; i < layer.getChildCount(); i++)
					if (layer.getChild(i) instanceof EnemyUnit)
						aim.setPosition(layer.getChild(i).getLeft() - field.getMapLayer().getScrollX(), layer.getChild(i).getTop() - 20);
				return shown(bar.getPlayerWeaponSlot()) > 0;
			}
		});
	}
}
