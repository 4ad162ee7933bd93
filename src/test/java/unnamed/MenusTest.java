/*
 * Drives the title menu: the options music switch, the honour room's cursor bounds and blink, help
 * page wrapping and the about tab, and SaveData round trips through the STELL_RECORD store. Those
 * round trips include a record cut to five bytes and a deleted record. The helpers on and open are
 * also used by other test classes. Several tests set static SaveData fields and put some of them
 * back at the end.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Options, honour room, help, about and the saved record, from the title menu. */
public class MenusTest {
	@BeforeClass
	public static void start() {
		toTitle(false);
	}

	/** Waits until an entity of that class takes the keys. */
	static Entity on(final Class type) {
		// Fails after 10 seconds if no entity of that class takes the keys.
		waitFor(type.getName(), 10000, new Condition() {
			public boolean holds() {
				return type.isInstance(active());
			}
		});
		return active();
	}

	/** Selects a title menu item with the keys. */
	static void open(int item) {
		TitleScreen title = (TitleScreen) on(TitleScreen.class);
		// Each press waits a few frames, so selectedIndex has moved before it is checked again.
		while (title.selectedIndex != item)
			press(RIGHT);
		press(FIRE);
	}

	/** Starting a player can hold the game thread for a while. */
	static void music(final boolean on) {
		waitFor("music " + on, 10000, new Condition() {
			public boolean holds() {
				// Polls instead of asserting at once, because switching music can keep the game
				// thread busy.
				return MusicPlayer.getInstance().isEnabled() == on;
			}
		});
	}

	@Test
	public void optionsSwitchMusicAndGoBack() {
		open(2);
		on(OptionsScreen.class);
		press(FIRE);
		music(true);
		press(SOFT_LEFT);
		music(false);
		press(SOFT_RIGHT);
		on(TitleScreen.class);
	}

	@Test
	public void honourRoomShowsMedalsAndStopsAtEdges() {
		SaveData.medalsEarned[5] = 1;
		open(3);
		AchievementScreen room = (AchievementScreen) on(AchievementScreen.class);
		press(LEFT);
		press(UP);
		// LEFT and UP from the first medal leave the selection at 0.
		assertEquals(0, room.selected);
		for (int i = 0; i < 5; i++) {
			press(RIGHT);
			press(DOWN);
		}
		// Five RIGHT and DOWN pairs stop at 11 and go no further.
		assertEquals(11, room.selected);
		int start = room.cursorBlink;
		tick(5);
		assertTrue(room.cursorBlink > start);
		java.awt.image.BufferedImage shot = screenshot("honour");
		assertTrue(shot.getRGB(100, 140) != shot.getRGB(136, 140));
		press(SOFT_RIGHT);
		on(TitleScreen.class);
		// Clears medal 5 again so that later tests do not see it.
		SaveData.medalsEarned[5] = 0;
	}

	@Test
	public void helpPagesWrapAndAboutCloses() {
		open(4);
		HelpScreen help = (HelpScreen) on(HelpScreen.class);
		press(LEFT);
		// LEFT on the first page wraps to 6, and two RIGHT presses go 6 to 0 to 1.
		assertEquals(6, help.page);
		press(RIGHT);
		press(RIGHT);
		assertEquals(1, help.page);
		press(SOFT_RIGHT);
		open(5);
		assertEquals(1, ((HelpScreen) on(HelpScreen.class)).tab);
		press(FIRE);
		on(TitleScreen.class);
	}

	@Test
	public void progressSurvivesReload() {
		SaveData.stage = 3;
		SaveData.money = 4321;
		SaveData.gems = 7;
		SaveData.upgradeLevels[2] = 2;
		SaveData.medalsEarned[11] = 1;
		PurchaseDialog.scratchBytes[1] = 1;
		SaveData.save();
		// Resetting before load means the asserted values can only come from the saved record.
		SaveData.resetProgress(true);
		SaveData.load();
		assertEquals(3, SaveData.stage);
		assertEquals(4321, SaveData.money);
		assertEquals(7, SaveData.gems);
		assertEquals(2, SaveData.upgradeLevels[2]);
		assertEquals(1, SaveData.medalsEarned[11]);
		assertEquals(1, PurchaseDialog.scratchBytes[1]);
		SaveData.recreateStore(true);
	}

	@Test
	public void shortRecordResetsToDefaults() throws Exception {
		SaveData.save();
		RecordStore store = RecordStore.openRecordStore("STELL_RECORD", true);
		// A 5-byte record is too short, so load falls back to stage 0 and 3 lives.
		store.setRecord(1, new byte[5], 0, 5);
		store.closeRecordStore();
		SaveData.stage = 2;
		SaveData.lives = 1;
		SaveData.load();
		assertEquals(0, SaveData.stage);
		assertEquals(3, SaveData.lives);
	}

	@Test
	public void missingRecordRecreatesTheStore() throws Exception {
		SaveData.save();
		RecordStore store = RecordStore.openRecordStore("STELL_RECORD", false);
		store.deleteRecord(1);
		store.closeRecordStore();
		SaveData.stage = 2;
		SaveData.load();
		assertEquals(0, SaveData.stage);
		store = RecordStore.openRecordStore("STELL_RECORD", false);
		// With record 1 deleted, load rebuilds the store with a 48-byte record holding the
		// defaults.
		assertEquals(48, store.getRecord(1).length);
		store.closeRecordStore();
	}
}
