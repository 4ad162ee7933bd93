package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Issue #4 job 2: finishing the first stage unpaid shows the full-game prompt; it cannot be
 * passed, and cancel returns to the title and resets progress. */
public class PurchaseGateTest {
	@Test
	public void firstStageUnpaidIsGated() throws Exception {
		GameDriver.toTitle(false);
		SaveData.stage = 1;
		new BattleScene(0).endTurn();
		ActivationDialog dialog = PurchasePromptTest.prompt(0);
		PurchasePromptTest.sendUnpaid(dialog);
		assertEquals(0, PurchaseDialog.scratchBytes[0]);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertTrue(GameDriver.active() instanceof TitleScreen);
		assertEquals(0, SaveData.stage);
		// A save kept at the prompt (stage 1) meets it again from the armory.
		SaveData.stage = 1;
		MenusTest.open(1);
		MenusTest.on(ArmorUpgradeScreen.class);
		GameDriver.press(GameDriver.SOFT_LEFT);
		PurchasePromptTest.prompt(0);
		assertNull(GameDriver.find(StoryScreen.class));
	}
}
