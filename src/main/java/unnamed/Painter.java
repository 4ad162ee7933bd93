/*
 * Forwards every call to one wrapped LCDUI Graphics and adds nothing except the counter bump
 * before the two image draws. Clip saving writes into a Rect that the caller supplies instead of
 * allocating one, so a caller such as the boss HUD can reuse a single Rect for each nesting level.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every draw goes through here. Image draws count toward GameScreen.drawCalls for the debug
 * overlay.
 */
public class Painter {
	/**
	 * Set once at construction, so translation and clip set through this Painter stay on it
	 * between calls.
	 */
	private Graphics g;

	public Painter(Graphics g) {
		this.g = g;
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public void setFont(Font font) {
		g.setFont(font);
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public void clipRect(int x, int y, int w, int h) {
		g.clipRect(x, y, w, h);
	}

	/**
	 * Stores the current clip in the given rect and returns it, for restoreClip.
	 */
	public Rect saveClip(Rect r) {
		// Fills r and returns it, so the result can be assigned back to the same field, as the
		// boss HUD does with saveClip(clip).
		return r.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
	}

	public void restoreClip(Rect r) {
		// Replaces the clip with exactly the saved box rather than intersecting it with the
		// current clip the way clipRect does.
		g.setClip(r.x, r.y, r.width, r.height);
	}

	public void drawString(String s, int x, int y, int anchor) {
		g.drawString(s, x, y, anchor);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		g.drawChar(c, x, y, anchor);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	public void fillRect(int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		GameScreen.drawCalls++;
		g.drawImage(img, x, y, anchor);
	}

	/**
	 * A region of the image, with a Sprite.TRANS_* transform.
	 */
	public void drawSprite(Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
		// Each region draw counts once, the same as a whole-image draw.
		GameScreen.drawCalls++;
		g.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor);
	}
}
