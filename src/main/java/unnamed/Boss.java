/*
 * A boss actor whose health spans bossLevel + 1 bars of getMaxHp() each, drawn in a HUD as one
 * partly filled bar over a full one. The static instance lets other code reach the live boss until
 * onDetach clears it. paintHud splits health into full bars and a remainder, picks one of the five
 * BOSSHP images, and crops a per-level cell out of the face strip through a temporary clip.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class Boss extends StatusSprite {
	public static Boss instance;

	public boolean mainBoss = true;

	private Image nameImage;

	private Image faceImage;

	private ImageSprite[] hpBars;

	protected int bossLevel;

	private Rect clip = new Rect();

	public Boss(BattleScene battleScene, int bossLevel, AnimatedSprite ai, int x, int y) {
		super(battleScene, ai, x, y);
		// Points to this boss only until onDetach clears it.
		instance = this;
		this.bossLevel = bossLevel;
		// Level 0 starts at 1 * 1600 = 1600 and level 2 at 3 * 2500 = 7500, so one bar per level
		// plus one.
		setHealth((this.bossLevel + 1) * getMaxHp());
		nameImage = Assets.getImage("BOSSxue");
		faceImage = Assets.getImage("bosstouxiang");
		hpBars = new ImageSprite[5];
		for (int i = 0; i < 5; i++) {
			hpBars[i] = new ImageSprite(Assets.getImage("BOSSHP" + i));
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		instance = null;
	}

	public void paintHud(Painter painter) {
		int nameX = 84, top = 0;

		int fullWidth = 0;
		// Example at level 1 (2000 per bar): health 4000 gives 2 full bars and remainder 0, so
		// barIndex 1 at full width. Health 2500 gives barIndex 1 with width scaled from 500 of
		// 2000. Health 0 gives index 0 and width 0.
		int fullBars = getHealth() / getMaxHp();
		int remainder = getHealth() % getMaxHp();
		int barIndex;
		int barWidth;
		if (fullBars == 0 && remainder == 0) {
			barIndex = 0;
			barWidth = 0;
		} else if (remainder == 0) {
			barIndex = fullBars - 1;
			barWidth = MathUtil.scale(1, 1, 96);
		} else {
			barIndex = fullBars;
			barWidth = MathUtil.scale(remainder, getMaxHp(), 96);
		}

		// Five images exist, so the index is pinned to 0..4. Level 4 at full health (12500 / 2500
		// = 5, remainder 0) lands exactly on 4.
		if (barIndex < 0) {
			barIndex = 0;
		} else if (barIndex >= 5) {
			barIndex = 4;
		}

		painter.drawImage(nameImage, nameX, top, 20);

		// The clip is saved into the reused Rect so the face window does not limit the bar drawing
		// that follows.
		clip = painter.saveClip(clip);

		// The face strip holds 33-px cells, and shifting it left by bossLevel * 33 brings the cell
		// for this level into the window. Level 4 uses a different window size and position.
		if (bossLevel == 4) {
			painter.setClip(nameX + 130, top, 20, 25);
			painter.drawImage(faceImage, nameX + 130 - bossLevel * 33, top, 20);
		} else {
			painter.setClip(nameX + 119, top + 6, 33, 19);
			painter.drawImage(faceImage, nameX + 119 - bossLevel * 33, top + 6, 20);
		}

		painter.restoreClip(clip);

		// the bar below the current one is drawn full
		if (barIndex > 0) {
			fullWidth = 96;
			// Bars are right-aligned at nameX + 101 and cropped from the left through
			// setSourceOffset.
			hpBars[barIndex - 1].setPosition(nameX + 5 + 96 - fullWidth, top + 11);
			hpBars[barIndex - 1].setSize(fullWidth, 4);
			hpBars[barIndex - 1].setSourceOffset(96 - fullWidth, 0);
			hpBars[barIndex - 1].draw(painter);
		}

		hpBars[barIndex].setPosition(nameX + 5 + 96 - barWidth, top + 11);
		hpBars[barIndex].setSize(barWidth, 4);
		hpBars[barIndex].setSourceOffset(96 - barWidth, 0);
		hpBars[barIndex].draw(painter);
	}

	/**
	 * Health of one bar per level. Unknown levels give 1, so paintHud's division and modulo never
	 * see zero.
	 */
	public int getMaxHp() {
		switch (bossLevel) {
		case 0:
			return 1600;
		case 1:
			return 2000;
		case 2:
			return 2500;
		case 3:
			return 2500;
		case 4:
			return 2500;
		}

		return 1;
	}
}
