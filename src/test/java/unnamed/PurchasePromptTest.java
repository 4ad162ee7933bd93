/*
 * Opens each purchase prompt from its own screen and sends it with the left soft key, following
 * the sending screen and failure banner back to the same dialog. It then cancels with the right
 * soft key, which returns to the screen that opened the prompt. Text is read from private fields
 * so the checks follow what is drawn.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue #4 job 1: the purchase prompts show their text; OK sends through "短信发送中。。。" to the
 * billing stand-in, which answers unpaid ("付费失败！"); cancel closes the prompt. */
public class PurchasePromptTest {
	@BeforeClass
	public static void start() {
		GameDriver.toTitle(false);
	}

	static Object field(Object o, String name) throws Exception {
		Class type = o.getClass();
		// Climbs to the ancestor directly under Container and reads the field there only, so the
		// inspected screens need these fields declared at that level.
		while (type.getSuperclass() != Container.class) {
			type = type.getSuperclass();
		}
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void show(Entity screen) {
		// Leaves the given screen as the scene's only child and ticks five frames before any key
		// is pressed.
		GameScreen.getInstance().getScene().removeAllChildren();
		GameScreen.getInstance().getScene().addChild(screen);
		GameDriver.tick(5);
	}

	/** Waits until the prompt of that item receives the keys and checks its text, whatever the wrap. */
	static ActivationDialog prompt(int item) throws Exception {
		GameDriver.waitFor("prompt " + item, 5000, () -> GameDriver.active() instanceof ActivationDialog);
		ActivationDialog dialog = (ActivationDialog) GameDriver.active();
		// Joining the lines without a separator keeps the prefix check independent of where the
		// text wraps.
		String text = String.join("", (String[]) field(dialog, "messageLines"));
		assertTrue(text, text.startsWith(PurchaseDialog.promptTexts[item][0]));
		return dialog;
	}

	/** OK: the sending screen, then the failure banner, then the same prompt again. */
	static void sendUnpaid(ActivationDialog dialog) throws Exception {
		GameDriver.press(GameDriver.SOFT_LEFT);
		assertEquals("短信发送中。。。", field(GameDriver.active(), "text"));
		// Exact class match, so a subclass of MessageBanner does not end the wait.
		GameDriver.waitFor("付费失败！", 5000, () -> GameDriver.active().getClass() == MessageBanner.class);
		assertEquals("付费失败！", field(GameDriver.active(), "text"));
		GameDriver.waitFor("the prompt again", 6000, () -> GameDriver.active() == dialog);
	}

	@Test
	public void moneyPromptFromArmoryFailsUnpaidAndCancelCloses() throws Exception {
		ArmorUpgradeScreen armory = new ArmorUpgradeScreen();
		show(armory);
		int money = SaveData.money;
		GameDriver.press('0');
		sendUnpaid(prompt(1));
		// An unpaid send leaves money and purchase byte 1 unchanged.
		assertEquals(money, SaveData.money);
		assertEquals(0, PurchaseDialog.scratchBytes[1]);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertSame(armory, GameDriver.active());

		// With no money, FIRE shows the shortage message, and a second FIRE leads to the same item
		// 1 prompt.
		SaveData.money = 0;
		GameDriver.press(GameDriver.FIRE);
		assertEquals("您剩余的金钱不足！", field(GameDriver.active(), "text"));
		GameDriver.press(GameDriver.FIRE);
		prompt(1);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertSame(armory, GameDriver.active());
	}

	@Test
	public void revivePromptFromFailureScreen() throws Exception {
		BattleScene battle = new BattleScene(0);
		show(battle);
		GameDriver.waitFor("the stage", 20000, () -> battle.getBattleField() != null && battle.getBattleField().getState() == 0);
		// Once the stage runs in state 0, state 4 is forced so the left soft key opens prompt 3;
		// cancelling must leave it at 4.
		battle.getBattleField().setState(4);
		GameDriver.press(GameDriver.SOFT_LEFT);
		sendUnpaid(prompt(3));
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertSame(battle, GameDriver.active());
		assertEquals(4, battle.getBattleField().getState());
	}

	@Test
	public void doubleMoneyPromptFromPauseMenu() throws Exception {
		PauseMenu menu = new PauseMenu(0);
		show(menu);
		for (int i = 0; i < 4; i++)
			GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		sendUnpaid(prompt(2));
		GameDriver.press(GameDriver.SOFT_RIGHT);
		assertSame(menu, GameDriver.active());
	}
}
