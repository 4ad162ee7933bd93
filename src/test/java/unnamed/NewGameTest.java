/*
 * Plays a new game over a save: with stage 2 and money 50 stored, FIRE on the title asks to
 * confirm. The right soft key keeps the save, while the left resets both to 0 and leads through
 * text and story into level 0.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class NewGameTest {
	@Test
	public void newGameAsksOverASaveThenRunsStoryIntoLevel0() {
		toTitle(false);
		SaveData.stage = 2;
		SaveData.money = 50;
		press(FIRE);
		MenusTest.on(ConfirmDialog.class);
		press(SOFT_RIGHT);
		MenusTest.on(TitleScreen.class);
		assertEquals(2, SaveData.stage);
		press(FIRE);
		MenusTest.on(ConfirmDialog.class);
		press(SOFT_LEFT);
		MenusTest.on(ScrollingTextScreen.class);
		assertEquals(0, SaveData.stage);
		assertEquals(0, SaveData.money);
		press(SOFT_LEFT);
		MenusTest.on(StoryScreen.class);
		press(FIRE);
		final BattleScene battle = (BattleScene) waitForEntity(BattleScene.class, 10000);
		waitFor("level 0", 10000, new Condition() {
			public boolean holds() {
				return battle.getBattleField().getLevelIndex() == 0;
			}
		});
	}
}
