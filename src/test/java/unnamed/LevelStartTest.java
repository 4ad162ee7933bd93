package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

/** Level 0 from a new game: loading, bars, the tutorial's key steps, then scrolling. */
public class LevelStartTest {
	static String states;

	/** New game from the title through the story into level 0; returns once it plays. */
	static StageScene level0() {
		toTitle(false);
		press(FIRE);
		MenusTest.on(ScrollingTextScreen.class);
		press(SOFT_LEFT);
		MenusTest.on(StoryScreen.class);
		press(FIRE);
		final StageScene field = ((BattleScene) waitForEntity(BattleScene.class, 10000)).getBattleField();
		states = "";
		waitFor("level 0 to play", 10000, new Condition() {
			public boolean holds() {
				String s = "" + field.getState();
				if (!states.endsWith(s))
					states += s;
				return field.getState() == 0;
			}
		});
		return field;
	}

	static final int[] TUTORIAL = { LEFT, UP, FIRE, STAR, POUND, '0', RIGHT };

	/** One tutorial key; the bomb's flash takes the keys until it ends. */
	static void teach(int key) {
		press(key);
		MenusTest.on(BattleScene.class);
	}

	static void tutorial() {
		for (int i = 0; i < TUTORIAL.length; i++)
			teach(TUTORIAL[i]);
	}

	@Test
	public void loadsOpensTeachesThenScrolls() {
		StageScene field = level0();
		assertEquals("loading, bars opening, play", "610", states);
		waitForEntity(TutorialPanel.class, 5000);
		int top = field.getTarget().getTop();
		press(DOWN);
		assertEquals("step 0 teaches left/right only", 0, field.getStageIndex());
		assertEquals(top, field.getTarget().getTop());
		for (int i = 0; i < TUTORIAL.length; i++) {
			teach(TUTORIAL[i]);
			assertEquals(i < 6 ? i + 1 : -2, field.getStageIndex());
		}
		int scroll = field.getMapLayer().getScrollX();
		tick(10);
		assertTrue(field.getMapLayer().getScrollX() > scroll);
	}
}
