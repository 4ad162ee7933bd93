package unnamed;

import static unnamed.GameDriver.*;

import org.junit.Test;

/** Pausing a level with the left soft key or by hiding the canvas; continue and back to the title. */
public class PauseTest {
	@Test
	public void pauseContinueHideAndQuit() {
		LevelStartTest.level0();
		LevelStartTest.tutorial();
		press(SOFT_LEFT);
		MenusTest.on(PauseMenu.class);
		press(FIRE);
		MenusTest.on(BattleScene.class);
		GameScreen.getInstance().hideNotify();
		GameScreen.getInstance().showNotify();
		MenusTest.on(PauseMenu.class);
		press(UP); // the last item, 双倍金钱
		press(UP);
		press(FIRE);
		MenusTest.on(ConfirmDialog.class);
		press(SOFT_LEFT);
		MenusTest.on(TitleScreen.class);
	}
}
