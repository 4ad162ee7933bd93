package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Integer maths for the game. Angles are degrees, 0 pointing along +x and 90 along +y (down the
 * screen); sin and cos are fixed point scaled by 1024.
 */
public class MathUtil {
	private static final Random RANDOM = new Random();
	private static final int[] SIN_TABLE = new int[91];

	static {
		for (int i = 0; i <= 90; i++) {
			SIN_TABLE[i] = (int) (Math.sin(Math.toRadians(i)) * 1024 + 0.5);
		}
	}

	public static int sin(int deg) {
		deg %= 360;
		if (deg < 0) {
			deg += 360;
		}
		if (deg <= 90) {
			return SIN_TABLE[deg];
		}
		if (deg <= 180) {
			return SIN_TABLE[180 - deg];
		}
		if (deg <= 270) {
			return -SIN_TABLE[deg - 180];
		}
		return -SIN_TABLE[360 - deg];
	}

	public static int cos(int deg) {
		return sin(deg + 90);
	}

	/**
	 * Heading from (x1,y1) to (x2,y2), 0..359.
	 */
	public static int angle(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		int ax = Math.abs(dx);
		int ay = Math.abs(dy);
		// The first-quadrant angle whose tangent is closest to ay/ax.
		int best = 0;
		long bestError = Long.MAX_VALUE;
		for (int d = 0; d <= 90; d++) {
			long error = Math.abs((long) ay * SIN_TABLE[90 - d] - (long) ax * SIN_TABLE[d]);
			if (error < bestError) {
				bestError = error;
				best = d;
			}
		}
		if (dx < 0) {
			best = 180 - best;
		}
		if (dy < 0) {
			best = 360 - best;
		}
		return best % 360;
	}

	public static int sqrt(long v) {
		if (v <= 0) {
			return 0;
		}
		long r = (long) Math.sqrt(v);
		while (r * r > v) {
			r--;
		}
		while ((r + 1) * (r + 1) <= v) {
			r++;
		}
		return (int) r;
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		long dx = x2 - x1;
		long dy = y2 - y1;
		return sqrt(dx * dx + dy * dy);
	}

	/**
	 * 0 to n-1.
	 */
	public static int random(int n) {
		return (RANDOM.nextInt() >>> 1) % n;
	}

	/**
	 * lo to hi, both included.
	 */
	public static int randomRange(int lo, int hi) {
		return lo + random(hi - lo + 1);
	}

	/**
	 * v of max expressed in range: scale(50, 200, 100) is 25. Nothing of nothing is 0.
	 */
	public static int scale(int v, int max, int range) {
		if (max == 0) {
			return 0;
		}
		return v * range / max;
	}

	public static int clampTo(int max, int v) {
		return Math.min(max, v);
	}

	/**
	 * Cuts the image into cells left to right, then top to bottom.
	 */
	public static Image[] splitImage(Image image, int cellWidth, int cellHeight) {
		int columns = image.getWidth() / cellWidth;
		int rows = image.getHeight() / cellHeight;
		Image[] cells = new Image[columns * rows];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				cells[r * columns + c] = Image.createImage(image, c * cellWidth, r * cellHeight, cellWidth, cellHeight, 0);
			}
		}
		return cells;
	}

	/**
	 * Breaks text into lines no wider than width; breakChar forces a new line.
	 */
	public static String[] wrapText(String text, Font font, char breakChar, int width) {
		Vector lines = new Vector();
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == breakChar || c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			int w = font.charWidth(c);
			if (lineWidth + w > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += w;
		}
		if (start < text.length()) {
			lines.addElement(text.substring(start));
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
