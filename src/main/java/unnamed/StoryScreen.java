/*
 * Shows the briefing before a stage: a map where cleared stages are drawn steadily and the current
 * stage blinks, plus the wrapped briefing text for SaveData.stage. A key press matching the mask,
 * or a hit on the OK button, replaces the whole scene with that stage's BattleScene. The images
 * are loaded in the constructor and dropped again in onDetach.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StoryScreen extends Container {
	/**
	 * Per-stage offsets of mapImages from the map's top-left corner.
	 */
	public static final int[][] mapOffsets = { { 0, 25 }, { 61, 15 },
			{ 117, 19 }, { 171, 28 }, { 225, 0 } };
	private static final String[] stageTexts = {
			"第一关：黑色街道|"
					+ "黑影的恐怖组织成员控制了芝加哥的中心区街道！|"
					+ "任务：|就是在不伤及居民的情况下消灭哪些恐怖分子，确保芝加哥的城市安全。",
			"第二关：军事基地|"
					+ "从城市溃逃的恐怖分子占领了一座核武器的军事基地，想对美国发动核袭击！|"
					+ "任务：|在恐怖分子发动核袭击之前消灭他们，夺回基地并且保证核武器的安全。",
			"第三关：地下隧道|"
					+ "从军事基地溃逃的恐怖分子进入了地下隧道准备炸毁隧道，让城市陷入瘫痪！|"
					+ "任务:|阻止恐怖分子的阴谋，消灭在地下隧道的恐怖分子，保证城市的安全。",
			"第四关：沿海港口|"
					+ "从地下隧道溃逃的恐怖分子准备从沿海港口逃走，不能让他们逃跑!|"
					+ "任务：|在码头消灭准备逃跑的恐怖分子，要彻底的将他们击溃。",
			"第五关：罪恶都市|"
					+ "不死心的恐怖分子在做最后的反抗，准备孤注一掷占领城市的政府机构!|"
					+ "任务：|恐怖分子已经是强弩之末，没有什么强力的火力，要将他们彻底的消灭。" };
	Image background;
	Image[] mapImages;
	private String[] storyLines;
	private int textY;
	private int frameCounter = 0;

	public StoryScreen() {
		// SaveData.stage serves as the stage index (0 to 4); any other value is out of range
		// here. '|' forces a line break, and lines wrap at 220 pixels.
		this.storyLines = MathUtil.wrapText(
				stageTexts[SaveData.stage], UiStyle.SMALL_FONT, '|', 220);
		this.textY = 300;
		try {
			this.background = Image.createImage("/map0.png");
			this.mapImages = new Image[5];
			for (int i = 0; i < 5; i++) {
				this.mapImages[i] = Image.createImage("/map" + (i + 1)
						+ ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void renderContent(Painter painter) {
		this.frameCounter++;
		int stageIndex =SaveData.stage;
		// Stages 0 to 2 place the map at x 10. Stages 3 and 4 align its right edge at x 230.
		int mapX = stageIndex < 3 ? 10 : 230 - background.getWidth();
		painter.setColor(0x000000);
		painter.fillRect(0, 0, 240, 320);
		painter.drawImage(background, mapX, 10, 0);
		for (int idx = 0; idx < stageIndex + 1; idx++) {
			if (idx < stageIndex) {
				painter.drawImage(mapImages[idx], mapX + mapOffsets[idx][0],
						10 + mapOffsets[idx][1], 0);
			} else {
				// The current stage is drawn for 10 of every 20 frames.
				if (frameCounter % 20 < 10) {
					painter.drawImage(mapImages[idx], mapX
							+ mapOffsets[idx][0], 10 + mapOffsets[idx][1], 0);
				}
			}

		}
		painter.setColor(0xffffff);
		textY = 112;
		for (int idx = 0; idx < storyLines.length; idx++) {
			// Anchor 20 is Graphics.TOP | Graphics.LEFT, and lines stack downward from y 112.
			painter.drawString(this.storyLines[idx], 10, this.textY + idx
					* UiStyle.getLineSpacing(), 20);
		}
		painter.setColor(0xffffff);
		painter.drawString("继续", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
	}

	public void onDetach() {
		background = null;
		if (mapImages != null) {
			for (int i = 0; i < 5; i++) {
				mapImages[i] = null;
			}
			mapImages = null;

		}
		// After the images are released, this requests a collection and pauses 20 ms.
		System.gc();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected void updateSelf() {
	}

	public void onKeyPressed(int action) {
		if ((action & 0x4030) != 0) {
			startStage();
		}
	}

	public void startStage() {
		GameScreen.getInstance().getScene().removeAllChildren();
		// Battle scenes are numbered four per stage, so stage 2 opens scene 8.
		GameScreen.getInstance().getScene().addChild(new BattleScene(4*  SaveData.stage));
	}

	public void onTouch(int x, int y) {
		if (UiDraw.isOkButtonHit(x, y)) {
			startStage();
		}
	}

}
