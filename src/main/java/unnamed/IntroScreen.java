/*
 * Runs the startup sequence as a stage counter advanced from updateSelf. Stage 0 loads UI data and
 * preallocates battle pools. Stages 1 and 2 each show a logo for a timed interval, and stage 3
 * asks whether to turn music on. A key or touch answer in stage 3 hands over to the title screen
 * through chooseMusic.
 */
package unnamed;

import com.julian.game.StellMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class IntroScreen extends Container {
	private Image logoSpImage;
	private Image logoCpImage;
	private long startTime = 0;
	private int stage = 0;

	public IntroScreen() {
		// Save data is loaded during construction, before any stage runs.
		SaveData.load();
		setStage(0);
	}

	protected void renderContent(Painter g) {
		switch (this.stage) {
		case 1:
			g.setColor(16748544);
			g.fillRect(0, 0, 240, 320);
			// Shift binds more loosely than subtraction, so this is (240 - width) / 2. An image
			// 100 wide is drawn at 70, centred on the 240 by 320 screen.
			g.drawImage(this.logoSpImage, 240 - this.logoSpImage.getWidth() >> 1,
					320 - this.logoSpImage.getHeight() >> 1, 0);
			break;
		case 2:
			g.setColor(16777215);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(this.logoCpImage, 240 - this.logoCpImage.getWidth() >> 1,
					320 - this.logoCpImage.getHeight() >> 1, 0);
			break;
		case 3:
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(16777215);
			g.setFont(UiStyle.SMALL_FONT);
			// Anchor 17 is horizontal centre plus top. Anchors 36 and 40 are bottom-left and
			// bottom-right, which put the yes and no labels in the lower corners.
			g.drawString("是否开启音乐?", 120, 160, 17);
			g.drawString("是", 2, 318, 36);
			g.drawString("否", 238, 318, 40);
		}
	}

	public void setStage(int stage) {
		this.stage = stage;
		try {
			switch (stage) {
			case 1:
				// The clock starts before the image loads, so loading time counts toward the
				// display time. A failed load is printed and leaves the image unset.
				this.startTime = System.currentTimeMillis();
				this.logoSpImage = Image.createImage("/logosp.png");
				break;
			case 2:
				this.startTime = System.currentTimeMillis();
				this.logoCpImage = Image.createImage("/logocp.png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void updateSelf() {
		switch (this.stage) {
		case 0:
			UiDraw.loadUiData();
			BattlePools.allocateTerrorEnemies(6);
			BattlePools.allocateSpecialEnemies(4);
			BattlePools.allocateBattleEffects(40);
			BattlePools.allocateBattleMessages(5);
			BattlePools.allocateBattleBonuses(5);
			// Pool allocation happens once, in the single update spent in stage 0.
			setStage(1);
			break;
		case 1:
		case 2:
			// each logo is shown for three seconds
			if (System.currentTimeMillis() - this.startTime > 3000L) {
				setStage(this.stage + 1);
			}
			break;
		}
	}

	public void onKeyPressed(int button) {
		if (this.stage == 3) {
			// Any bit of 0x4030 answers yes. The 0x40 bit answers no, and it is checked only when
			// no yes bit is set.
			if ((button & 0x4030) != 0) {
				chooseMusic(true);
			} else if ((button & 0x40) != 0) {
				chooseMusic(false);
			}
		}
	}

	public void chooseMusic(boolean music) {
		// The intro removes itself before the title screen is added, and the network component is
		// initialized last.
		MusicPlayer.getInstance().setEnabled(music);
		getScene().removeChild(this);
		GameScreen.getInstance().getScene().addChild(new TitleScreen(0));
		paiNet.getInstance().initialize(StellMidlet.instance);
	}

	public void onTouch(int x, int y) {
		if (this.stage == 3) {
			if (UiDraw.isOkButtonHit(x, y))
				chooseMusic(true);
			else if (UiDraw.isCancelButtonHit(x, y))
				chooseMusic(false);
		}
	}
}
