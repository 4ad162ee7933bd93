package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads through the shared cache: sprites from key.dat with their image, images from key.png.
 */
public class Assets {
	public static AnimatedSprite load(String key) {
		return Entity.RESOURCES.getReadyData(key);
	}

	public static Image getImage(String key) {
		return Entity.RESOURCES.getImage(key);
	}
}
