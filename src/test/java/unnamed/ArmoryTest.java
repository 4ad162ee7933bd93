/*
 * Drives the title menu's continue item into the armory. It first checks the banner shown with no
 * record, then sets stage, money and an upgrade level and buys an upgrade. It checks the money
 * spent and the saved byte, the low-money and top-level banners, and finally starts the stage and
 * waits for level 8.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ArmoryTest {
	/**
	 * Waits, through MenusTest.on, for a MessageBanner to take the keys, then reads its private
	 * text field by reflection.
	 */
	static String banner() throws Exception {
		java.lang.reflect.Field text = MessageBanner.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(MenusTest.on(MessageBanner.class));
	}

	@Test
	public void continueOpensArmoryWhereUpgradesAreBought() throws Exception {
		toTitle(false);
		MenusTest.open(1);
		assertEquals("没有记录！", banner());
		press(FIRE);
		SaveData.stage = 2;
		SaveData.money = 1000;
		SaveData.upgradeLevels[3] = 3;
		MenusTest.open(1);
		MenusTest.on(ArmorUpgradeScreen.class);
		press(FIRE);
		MenusTest.on(ConfirmDialog.class);
		press(SOFT_LEFT);
		// Buying upgrade 0 to level 1 takes all 1000 of the money set above.
		assertEquals(0, SaveData.money);
		assertEquals(1, SaveData.upgradeLevels[0]);
		// Byte 4 of record 1 holds upgrade 0's level, so the purchase is written to the store at
		// once.
		assertEquals(1, RecordStore.openRecordStore("STELL_RECORD", false).getRecord(1)[4]);
		press(FIRE);
		assertEquals("您剩余的金钱不足！", banner());
		press(FIRE);
		MenusTest.on(ActivationDialog.class);
		press(SOFT_RIGHT);
		MenusTest.on(ArmorUpgradeScreen.class);
		// Three DOWN presses select item 3, whose level was set to 3 above.
		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(FIRE);
		assertEquals("已经升到最高级别！", banner());
		press(FIRE);
		press(SOFT_RIGHT);
		MenusTest.open(1);
		MenusTest.on(ArmorUpgradeScreen.class);
		press(SOFT_LEFT);
		MenusTest.on(StoryScreen.class);
		press(FIRE);
		final BattleScene battle = (BattleScene) waitForEntity(BattleScene.class, 10000);
		waitFor("level 8", 10000, new Condition() {
			public boolean holds() {
				return battle.getBattleField().getLevelIndex() == 8;
			}
		});
	}
}
