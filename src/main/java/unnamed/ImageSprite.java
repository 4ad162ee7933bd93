/*
 * A sprite that draws a rectangular region of one image, sized to the whole image and shifted by
 * its scroll position.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageSprite extends SpriteBase {
	/**
	 * Starts on the shared 1 by 1 blank image, so rendering before setImage has something to draw.
	 */
	private Image image = UiStyle.BLANK_IMAGE;
	private int transform = 0;
	private int anchor = 0;
	private int srcX, srcY;

	public ImageSprite() {
	}

	public ImageSprite(Image image) {
		setImage(image);
	}

	public void setSourceOffset(int x, int y) {
		this.srcX = x;
		this.srcY = y;
	}

	/**
	 * Null is ignored, keeping the current image and bounds. Otherwise the bounds are reset to the
	 * full image size.
	 */
	public void setImage(Image img) {
		if (img != null) {
			this.image = (img == null ? UiStyle.BLANK_IMAGE : img);

			setBounds(0, 0, img.getWidth(), img.getHeight());
		}
	}

	public void renderContent(Painter g) {
		// srcX and srcY from setSourceOffset are the source offset inside the image, not a screen position.
		g.drawSprite(this.image, this.srcX, this.srcY, getWidth(), getHeight(), this.transform, -getScrollX(),
				-getScrollY(), this.anchor);
	}

	public void release() {
		this.image = null;
	}
}
