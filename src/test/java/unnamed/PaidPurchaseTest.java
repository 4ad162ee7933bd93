package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Issue #4: with billing that pays (set here, in the tests alone), the full-game purchase
 * completes its counter, is saved, and the campaign goes on to the armory. */
public class PaidPurchaseTest {
	@After
	public void unpaid() {
		SmsCharger.instance = null;
	}

	@Test
	public void paidFullGameContinuesCampaign() throws Exception {
		GameDriver.toTitle(false);
		SmsCharger.instance = new SmsCharger() {
			public boolean send(ProgressCounter counter) {
				return true;
			}
		};
		SaveData.stage = 1;
		new BattleScene(0).endTurn();
		ActivationDialog dialog = PurchasePromptTest.prompt(0);
		for (int sent = 1; sent < 4; sent++) {
			GameDriver.press(GameDriver.SOFT_LEFT);
			GameDriver.waitFor("sent " + sent, 5000, () -> GameDriver.active() == dialog);
			assertEquals(sent, PurchaseDialog.scratchBytes[0]);
		}
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitForEntity(ArmorUpgradeScreen.class, 8000);
		assertEquals(1, SaveData.stage);
		PurchaseDialog.scratchBytes[0] = 0;
		SaveData.load();
		assertEquals(4, PurchaseDialog.scratchBytes[0]);
	}
}
