/*
 * Shows the medal room: twelve medal icons drawn locked or unlocked from SaveData.medalsEarned, a
 * cursor sprite over the selected icon and that medal's description scrolling through a clipped
 * band. Keys and touch both change the selection, and every change zeroes cursorBlink so the
 * description restarts its scroll.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A 4 x 3 grid of twelve achievement icons. Index i sits at x = 50 + (i % 4) * 36 and y = 75 + (i
 * / 4) * 48, so index 5 lands at 86, 123. Keys, touch and the cursor sprite all use this layout.
 */
public class AchievementScreen extends Container {
	private Image unlockedIcon;
	private Image lockedIcon;
	private AnimatedSprite cursorSprite;
	int animTick;
	/**
	 * Drives the description's horizontal scroll rather than any blinking; reset to 0 on every
	 * selection change.
	 */
	int cursorBlink;
	int selected;

	public AchievementScreen() {
		unlockedIcon = Assets.getImage("achievement");
		lockedIcon = Assets.getImage("achievement_1");
		selected = 0;
		// The cursor's sheet comes from ResourceCache.basePath; loadImage must follow so the sheet
		// has its image before the first renderContent.
		cursorSprite = ImageLoader.loadSpriteSheet(new StringBuffer().append(ResourceCache.basePath).append("/miaozhun_1.dat").toString());
		cursorSprite.loadImage();
		animTick = 0;
		cursorBlink = 0;
	}

	public void onDetach() {
		unlockedIcon = null;
		lockedIcon = null;
		cursorSprite = null;
	}

	protected void renderContent(Painter painter) {
		animTick++;
		cursorBlink++;
		cursorSprite.animate();
		UiStyle.setFont(UiStyle.SMALL_FONT);
		painter.setFont(UiStyle.SMALL_FONT);
		UiDraw.drawUi(painter, 0);
		UiDraw.drawOutlinedText(painter, "荣誉室", 120, 46, UiDraw.focusTextColors, 17);
		for (int i = 0; i < 12; i++) {
			int x = 50 + i % 4 * 36;
			int y = 75 + i / 4 * 48;
			// Each icon image is a strip of twelve 32x40 frames and medal i uses source x = i *
			// 32, so medal 5 reads columns 160 to 191.
			Image image = SaveData.medalsEarned[i] == 0 ? lockedIcon : unlockedIcon;
			painter.drawSprite(image, i * 32, 0, 32, 40, 0, x, y, 20);
			painter.setClip(40, 237, 160, 6 + UiStyle.getFontHeight());
			painter.setColor(0xffffff);
			// Marquee x is 190 - (cursorBlink * 3) mod (176 + text width). With a 100-pixel text
			// the period is 276: at cursorBlink 0 the text starts at 190, near the clip's right
			// edge; at 50 it is at 40, the left edge; at 92 it wraps back to 190.
			painter.drawString(SaveData.medalDescriptions[selected], 190 - (cursorBlink * 3) % (176 + UiStyle.getStringWidth(SaveData.medalDescriptions[selected])), 240, 0);
			painter.setClip(0, 0, 240, 320);
		}
		// The cursor is drawn after the icons so it sits on top; translating to the icon corner
		// lets the sprite draw around its own origin, and the translation is undone afterwards.
		int x = 50 + selected % 4 * 36;
		int y = 75 + selected / 4 * 48;
		painter.translate(x, y);
		cursorSprite.renderContent(painter);
		painter.translate(-x, -y);
	}

	public void onKeyPressed(int buttons) {
		// Masks are tested in this order and only the first match acts, so a press carrying both
		// the first and second groups only moves left. The last group closes the screen.
		if ((buttons & 0x2004) != 0) {
			moveLeft();
		} else if ((buttons & 0x8008) != 0) {
			moveRight();
		} else if ((buttons & 0x801) != 0) {
			moveUp();
		} else if ((buttons & 0x20002) != 0) {
			moveDown();
		} else if ((buttons & 0x4070) != 0) {
			getScene().removeChild(this);
		}
	}

	/**
	 * No wrap: column 0 (indices 0, 4, 8) stays put.
	 */
	private void moveLeft() {
		if (selected % 4 == 0)
			return;
		selected--;
		cursorBlink = 0;
	}

	/**
	 * Column 3 (indices 3, 7, 11) is the right edge.
	 */
	private void moveRight() {
		if (selected % 4 == 3)
			return;
		selected++;
		cursorBlink = 0;
	}

	/**
	 * Indices 0 to 3 form the top row.
	 */
	private void moveUp() {
		if (selected < 4)
			return;
		selected -= 4;
		cursorBlink = 0;
	}

	/**
	 * Indices 8 to 11 form the bottom row; +4 from 7 gives 11.
	 */
	private void moveDown() {
		if (selected >= 8)
			return;
		selected += 4;
		cursorBlink = 0;
	}

	/**
	 * Tests the same 32x40 rectangles the icons are drawn in and stops at the first hit; a touch
	 * outside every icon leaves the selection and scroll as they were.
	 */
	public void onTouch(int x, int y) {
		Rect r = new Rect();
		for (int index = 0; index < 12; index++) {
			r.set(50 + index % 4 * 36, 75 + index / 4 * 48, 32, 40);
			if (r.contains(x, y)) {
				selected = index;
				cursorBlink = 0;
				return;
			}
		}
	}
}
