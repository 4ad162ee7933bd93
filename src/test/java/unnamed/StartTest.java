/*
 * Boots the game and follows IntroScreen's private stage counter: 1 for the first logo, then 3 for
 * the music prompt. FIRE then reaches the title with music on.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Issue 2, job 1: the start runs through the logos and the music prompt to the title menu. */
public class StartTest {
	@Test
	public void logosThenMusicPromptThenTitleWithMusicOn() throws Exception {
		GameDriver.boot();
		final IntroScreen intro = (IntroScreen) GameDriver.waitForEntity(IntroScreen.class, 20000);
		final java.lang.reflect.Field stage = IntroScreen.class.getDeclaredField("stage");
		stage.setAccessible(true);
		GameDriver.waitFor("the first logo", 5000, new GameDriver.Condition() {
			public boolean holds() throws Exception {
				return stage.getInt(intro) == 1;
			}
		});
		long firstLogo = System.currentTimeMillis();
		GameDriver.press(GameDriver.SOFT_LEFT);
		// A soft key press during the logos must not skip to the title.
		assertNull("the logos take no keys", GameDriver.find(TitleScreen.class));
		GameDriver.waitFor("the music prompt", 10000, new GameDriver.Condition() {
			public boolean holds() throws Exception {
				return stage.getInt(intro) == 3;
			}
		});
		// At least 5.5 seconds must pass between seeing stage 1 and stage 3, which leaves some
		// slack on two logos of about 3 s.
		assertTrue("two logos of about 3 s each", System.currentTimeMillis() - firstLogo >= 5500);
		GameDriver.screenshot("music-prompt");
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForEntity(TitleScreen.class, 5000);
		assertNull(GameDriver.find(IntroScreen.class));
		assertTrue(MusicPlayer.getInstance().isEnabled());
		// maxLevels and upgradeLevels must be the same length after start.
		assertEquals(SaveData.maxLevels.length, SaveData.upgradeLevels.length);
	}
}
