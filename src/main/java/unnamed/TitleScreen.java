/*
 * Shows the title artwork and an eight-item menu, drawing only the selected item, with bouncing
 * arrows on either side. Keys or three touch zones move selectedIndex with wrap-around or activate
 * the item, which mostly opens another screen on the GameScreen scene. The new-game and exit
 * dialogs both call back onDialogResult on this screen. The result code decides between wiping the
 * save to start over and exiting.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Main menu. Images are loaded lazily in onAttach and dropped in onDetach, so drawing relies on
 * onAttach having run since the last drop.
 */
public class TitleScreen extends Container implements MenuCallback {
	int selectedIndex = 0;
	int frame = 0;
	int timer = 0;

	/**
	 * Only the length is used, as the item count for wrap-around. ITEM_FRAMES maps each index to
	 * its band in the menu strip.
	 */
	public static final int[] MENU_ITEMS = { 0, 1, 2, 3, 4, 5, 6, 7 };
	public static final int[] ITEM_FRAMES = { 0, 1, 2, 3, 4, 5, 6, 7 };

	Image titleImage = null;
	Image titleNameImage = null;
	Image subtitleImage = null;
	Image arrowImage = null;
	Image menuImage = null;

	int menuWidth;
	int menuItemHeight;

	public TitleScreen(int selectedIndex) {
		this.selectedIndex = selectedIndex;

		MusicPlayer.getInstance().play("/iron_title.mid");
	}

	protected void renderContent(Painter g) {
		// The counter advances on each render, so the arrow bounce follows the repaint rate.
		this.frame += 1;

		g.drawImage(this.titleImage, 0, 0, 0);
		g.drawImage(this.titleNameImage, (240 - this.titleNameImage.getWidth()) / 2, 160, 0);
		g.drawImage(this.subtitleImage, (240 - this.subtitleImage.getWidth()) / 2, 218, 0);

		int y = 296;

		// Anchor 17 centres the item horizontally at x 120 with its top at 296. The source
		// rectangle picks one band of the strip at frame times item height.
		UiDraw.drawSprite(g, this.menuImage, 120, y, 0, ITEM_FRAMES[this.selectedIndex] * this.menuItemHeight, this.menuWidth,
				this.menuItemHeight, 17, 0);
		y++;

		// arrows on both sides of the selected item bounce every four frames
		int ax = this.frame % 8 < 4 ? 0 : 2;
		g.drawImage(this.arrowImage, 120 + this.menuWidth / 2 + 4 + ax, y, 0);
		// Transform 2 mirrors the arrow. Its x places it left of the item, moving outward by ax.
		g.drawSprite(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 2,
				120 - this.menuWidth / 2 - this.arrowImage.getWidth() - ax, y, 0);
	}

	/**
	 * Frees every image and runs the collector, and onAttach reloads them on its next call. Sleeps
	 * 100 ms on the calling thread.
	 */
	public void onDetach() {
		this.titleImage = null;
		this.titleNameImage = null;
		this.subtitleImage = null;
		this.arrowImage = null;
		this.menuImage = null;
		System.gc();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void onAttach() {
		try {
			// Each image loads only when missing, so repeated attaches reuse what is held. A
			// failed load is printed and skips the loads after it.
			if (null == this.titleImage)
				this.titleImage = Image.createImage("/ui_title.png");
			if (null == this.titleNameImage)
				this.titleNameImage = Image.createImage("/ui_titleName.png");
			if (null == this.subtitleImage)
				this.subtitleImage = Image.createImage("/ui_subtitleName.png");
			if (null == this.arrowImage)
				this.arrowImage = Image.createImage("/ui_arrow.png");
			if (null == this.menuImage) {
				this.menuImage = Image.createImage("/ui_titleMenu.png");
				this.menuWidth = this.menuImage.getWidth();
				// The strip holds eight equal bands stacked vertically. Width and band height are
				// recomputed only when the strip is reloaded.
				this.menuItemHeight = (this.menuImage.getHeight() / 8);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void updateSelf() {
	}

	public void onKeyPressed(int button) {
		// Codes are compared for equality, so a value with several bits set matches none of them.
		switch (button) {
		case 4:
		case 8192:
			selectPrevious();
			break;
		case 8:
		case 32768:
			selectNext();
			break;
		case 16:
		case 32:
		case 16384:
			activateItem(this.selectedIndex);
		}
	}

	public void onKeyReleased(int state) {
	}

	public void activateItem(int index) {
		switch (index) {
		//开始游戏
		case 0:
			// A save counts as present when stage is positive. Confirming wipes it in
			// onDialogResult.
			if (SaveData.stage > 0) {
				GameScreen.getInstance().getScene().addChild(new ConfirmDialog("当前有记录存在！继续会导致原有记录被清空。", this, 1));
			} else {
				// With no save, the menu starts the scrolling text screen directly, the same path
				// onDialogResult takes after a confirmed wipe.
				getScene().removeChild(this);
				GameScreen.getInstance().getScene().addChild(new ScrollingTextScreen(0));
			}
			break;
		case 1:
			if (SaveData.stage <= 0)
				GameScreen.getInstance().getScene().addChild(new MessageBanner("没有记录！", this, 3));
			else {
				GameScreen.getInstance().getScene().addChild(new ArmorUpgradeScreen());
			}
			break;
		case 2:
			GameScreen.getInstance().getScene().addChild(new OptionsScreen());
			break;
		case 3:
			GameScreen.getInstance().getScene().addChild(new AchievementScreen());
			break;
		case 4:
			GameScreen.getInstance().getScene().addChild(new HelpScreen(0, 0));
			break;
		case 5:
			GameScreen.getInstance().getScene().addChild(new HelpScreen(0, 1));
			break;
		case 6:
			// The link task runs on its own thread with this screen passed in, and the calling
			// thread then sleeps 100 ms.
			new Thread(new PlatformLinkTask(this)).start();
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		//退出游戏
		case 7:
			ConfirmDialog confirmDialog = new ConfirmDialog("确认退出游戏？", this, 1);
			// The results set here give this dialog its own codes, so onDialogResult tells an exit
			// confirmation (8) apart from a new-game confirmation (1).
			confirmDialog.setResults(8, 0);
			GameScreen.getInstance().getScene().addChild(confirmDialog);
		}
	}

	public void onDialogResult(int result) {
		if (result == 1) {
			// The wipe is saved before the menu is replaced by the scrolling text screen.
			SaveData.resetProgress(false);
			SaveData.save();

			getScene().removeChild(this);
			GameScreen.getInstance().getScene().addChild(new ScrollingTextScreen(0));
		} else if (result == 8) {
			exitGame();
		}
	}

	private void exitGame() {
		GameScreen.getInstance().requestExit();
	}

	public void selectPrevious() {
		this.selectedIndex -= 1;

		// Wraps from the first item to the last. selectNext wraps the other way, taking index 7 to
		// 0.
		if (this.selectedIndex < 0)
			this.selectedIndex = (MENU_ITEMS.length - 1);
	}

	public void selectNext() {
		this.selectedIndex += 1;

		if (this.selectedIndex >= MENU_ITEMS.length)
			this.selectedIndex = 0;
	}

	public void onTouch(int x, int y) {
		// Three 80 by 50 zones run across the bottom of the screen from y 270: the left one
		// selects the previous item, the middle one activates, and the right one selects the next.
		if (new Rect(0, 270, 80, 50).contains(x, y))
			selectPrevious();
		else if (new Rect(80, 270, 80, 50).contains(x, y))
			activateItem(this.selectedIndex);
		else if (new Rect(160, 270, 80, 50).contains(x, y))
			selectNext();
	}
}
