/*
 * Fills its bounds with one image, clipped to them. In static mode the image is drawn once.
 * Otherwise the image is tiled along one axis and shifted by the scroll scaled by scrollPercent.
 * Example: scrollX 250 at 40% is 100, so with a 64-px image the tiles start at -36, then 28, 92
 * and so on until the width is covered.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TiledBackground extends SpriteBase {
	public static final int MODE_STATIC = 0;

	public static final int MODE_SCROLL_HORIZONTAL = 1;

	public static final int MODE_SCROLL_VERTICAL = 2;

	private int mode = 0;

	private Image image;

	private int scrollPercent = 100;

	private Rect clip = new Rect();

	public TiledBackground(Image image, int x, int y, int width, int height, int mode) {
		this.image = image;
		setBounds(x, y, width, height);
		this.mode = mode;
	}

	public void setScrollPercent(int percent) {
		scrollPercent = percent;
	}

	public void renderContent(Painter painter) {
		if (image != null) {
			int h, w;
			clip = painter.saveClip(clip);
			// Anchor 20 is TOP|LEFT. The clip keeps tiles that run past the edge inside the
			// bounds.
			painter.clipRect(0, 0, getWidth(), getHeight());
			switch (mode) {
			case MODE_STATIC:
				painter.drawImage(image, 0, 0, 20);
				break;
			case MODE_SCROLL_HORIZONTAL:
				w = image.getWidth();
				for (int i = -(getScrollX() * scrollPercent / 100) % w; i < getWidth(); i += w) {
					painter.drawImage(image, i, 0, 20);
				}
				break;
			case MODE_SCROLL_VERTICAL:
				h = image.getHeight();
				for (int i = -(getScrollY() * scrollPercent / 100) % h; i < getHeight(); i += h) {
					painter.drawImage(image, 0, i, 20);
				}
				break;

			}
			painter.restoreClip(clip);
		}
	}
}
