/*
 * Moves the title selection with arrows, digit keys and touches, checking the wrap over eight
 * items, 0 to 7. It then opens the confirm dialog from item 7 twice: no keeps the game thread
 * alive, and yes ends it.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Issue 2, jobs 2 and 3: the title menu moves and wraps, and Exit asks before it ends the game. */
public class TitleMenuTest {
	@Test
	public void menuWrapsBothWaysAndExitConfirms() throws Exception {
		TitleScreen title = GameDriver.toTitle(false);
		assertFalse("the right soft key answered no", MusicPlayer.getInstance().isEnabled());
		assertEquals(0, title.selectedIndex);
		GameDriver.press(GameDriver.LEFT);
		assertEquals("wraps from the first item to the last", 7, title.selectedIndex);
		GameDriver.press(GameDriver.RIGHT);
		assertEquals(0, title.selectedIndex);
		// Digit 6 steps right and 4 steps left: two presses of 6 give 2, then 4 gives 1.
		GameDriver.press('6');
		GameDriver.press('6');
		assertEquals(2, title.selectedIndex);
		GameDriver.press('4');
		assertEquals(1, title.selectedIndex);
		// From 1, seven steps right reach 8, which wraps to 0.
		for (int i = 0; i < 7; i++) {
			GameDriver.press(GameDriver.RIGHT);
		}
		assertEquals("wraps from the last item to the first", 0, title.selectedIndex);
		// Touches at y 300 pick by x: 20 steps back and 200 steps forward. Each is followed by
		// three ticks so the press is handled before the check.
		GameScreen.getInstance().pointerPressed(20, 300);
		GameDriver.tick(3);
		assertEquals("the left touch zone selects the previous item", 7, title.selectedIndex);
		GameScreen.getInstance().pointerPressed(200, 300);
		GameDriver.tick(3);
		assertEquals(0, title.selectedIndex);
		GameScreen.getInstance().pointerPressed(20, 300);
		GameDriver.tick(3);
		GameDriver.screenshot("title-exit");

		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForEntity(ConfirmDialog.class, 3000);
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.tick(3);
		assertNull("no closes the dialog", GameDriver.find(ConfirmDialog.class));
		// gameThread is private; whether it is alive shows whether the game loop still runs.
		final java.lang.reflect.Field thread = GameScreen.class.getDeclaredField("gameThread");
		thread.setAccessible(true);
		assertTrue(((Thread) thread.get(GameScreen.getInstance())).isAlive());

		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForEntity(ConfirmDialog.class, 3000);
		GameDriver.press(GameDriver.SOFT_LEFT);
		GameDriver.waitFor("the game loop to end after notifyDestroyed", 5000, new GameDriver.Condition() {
			public boolean holds() throws Exception {
				return !((Thread) thread.get(GameScreen.getInstance())).isAlive();
			}
		});
	}
}
