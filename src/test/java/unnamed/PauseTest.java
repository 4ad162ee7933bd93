package unnamed;

import static unnamed.GameDriver.*;

import org.junit.Test;

/** Pausing a level with the left soft key or by hiding the canvas; continue and back to the title. */
public class PauseTest {
	@Test
	public void pauseContinueHideAndQuit() {
		LevelStartTest.level0();
		for (int i = 0; i < LevelStartTest.TUTORIAL.length; i++)
			LevelStartTest.teach(LevelStartTest.TUTORIAL[i]);
		press(SOFT_LEFT);
		MenusTest.on(PauseMenu.class);
		press(FIRE);
		MenusTest.on(BattleScene.class);
		GameScreen.getInstance().hideNotify();
		GameScreen.getInstance().showNotify();
		MenusTest.on(PauseMenu.class);
		press(UP);
		press(FIRE);
		MenusTest.on(ConfirmDialog.class);
		press(SOFT_LEFT);
		MenusTest.on(TitleScreen.class);
	}
}
