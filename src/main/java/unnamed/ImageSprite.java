package unnamed;

import javax.microedition.lcdui.Image;

public class ImageSprite extends SpriteBase {
	private Image image = UiStyle.BLANK_IMAGE;
	private int transform = 0;
	private int alpha = 0;
	private int x, y;

	public ImageSprite() {
	}

	public ImageSprite(Image image) {
		setImage(image);
	}

	public void setSourceOffset(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setImage(Image img) {
		// A null image is ignored, keeping the previous image and bounds.
		if (img != null) {
			this.image = (img == null ? UiStyle.BLANK_IMAGE : img);

			setBounds(0, 0, img.getWidth(), img.getHeight());
		}
	}

	public void renderContent(Painter g) {
		// x and y from setSourceOffset are the source offset inside the image, not a screen position.
		g.drawSprite(this.image, this.x, this.y, getWidth(), getHeight(), this.transform, -getScrollX(),
				-getScrollY(), this.alpha);
	}

	public void release() {
		this.image = null;
	}
}
