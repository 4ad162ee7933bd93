/*
 * Holds shared UI constants: two eight-row integer tables, an empty entity array, preset fonts and
 * a 1 by 1 blank placeholder image. It also keeps a global current font that the measuring helpers
 * read. The private constructor prevents instances.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class UiStyle {
	public static boolean enabled = false;

	public static final int[][] ROTATION_TABLE = { { 0, 1, 2, 3, 4, 5, 6, 7 }, { 1, 0, 3, 2, 5, 4, 7, 6 },
			{ 2, 3, 0, 1, 6, 7, 4, 5 }, { 3, 2, 1, 0, 7, 6, 5, 4 }, { 4, 6, 5, 7, 0, 2, 1, 3 },
			{ 5, 7, 4, 6, 1, 3, 0, 2 }, { 6, 4, 7, 5, 2, 0, 3, 1 }, { 7, 5, 6, 4, 3, 1, 2, 0 } };

	public static final int[][] SIDE_TABLE = { { 6, 5, 2, 1 }, { 7, 4, 3, 0 }, { 4, 7, 0, 3 }, { 5, 6, 1, 2 },
			{ 1, 2, 5, 6 }, { 0, 3, 4, 7 }, { 3, 0, 7, 4 }, { 2, 1, 6, 5 } };

	public static final Entity[] EMPTY_ENTITIES = new Entity[0];

	public static final Font DEFAULT_FONT = Font.getDefaultFont();
	/**
	 * Face 0 and style 0 are MIDP's system face and plain style, and sizes 8 and 16 are its small
	 * and large sizes.
	 */
	public static final Font SMALL_FONT = Font.getFont(0, 0, 8);
	public static final Font LARGE_FONT = Font.getFont(0, 0, 16);
	public static final Image BLANK_IMAGE = Image.createImage(1, 1);
	public static final Image[] BLANK_IMAGES = { BLANK_IMAGE };
	private static Font currentFont = DEFAULT_FONT;
	/**
	 * Fixed at 20, independent of the current font's height.
	 */
	private static int lineSpacing = 20;

	public static final Font getFont() {
		return currentFont;
	}

	/**
	 * The font is global, so after a change getFontHeight and getStringWidth measure with it for
	 * every caller.
	 */
	public static void setFont(Font f) {
		currentFont = f;
	}

	public static final int getFontHeight() {
		return getFont().getHeight();
	}

	public static final int getLineSpacing() {
		return lineSpacing;
	}

	public static final int getStringWidth(String s) {
		return getFont().stringWidth(s);
	}

	private UiStyle() {
	}
}
