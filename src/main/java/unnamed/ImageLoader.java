/*
 * Loads resources without throwing. A failed image logs its path and returns UiStyle.BLANK_IMAGE,
 * and a failed sprite sheet prints the stack and returns null, which callers must handle.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageLoader {
	public static final Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Error createImage(String ").append(path).append(")").toString());
			return UiStyle.BLANK_IMAGE;
		}

	}

	public static final AnimatedSprite loadSpriteSheet(String path) {
		try {
			return new AnimatedSprite(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private ImageLoader() {
	}
}
