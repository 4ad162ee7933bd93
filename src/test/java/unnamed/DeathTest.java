package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

/** At zero health the level fails: the failure page offers the revive prompt and the armory. */
public class DeathTest {
	static void dieOn(final StageScene field) {
		field.getPlayer().hit(1000);
		waitFor("the failure page", 10000, new Condition() {
			public boolean holds() {
				return field.getState() == 4;
			}
		});
	}

	@Test
	public void deathShowsFailurePageReviveAndArmory() {
		final StageScene field = LevelStartTest.level0();
		dieOn(field);
		press(SOFT_LEFT);
		MenusTest.on(ActivationDialog.class);
		press(SOFT_RIGHT);
		BattleScene battle = (BattleScene) MenusTest.on(BattleScene.class);
		battle.onDialogResult(2); // what a paid revive reports
		waitFor("the level again", 5000, new Condition() {
			public boolean holds() {
				return field.getState() == 0;
			}
		});
		assertEquals(200, field.getPlayer().getHealth());
		assertTrue(field.getPlayer().isHittable());
		dieOn(field);
		press(SOFT_RIGHT);
		MenusTest.on(ArmorUpgradeScreen.class);
	}
}
