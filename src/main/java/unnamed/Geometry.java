/*
 * Static helper that builds a new Rect from a position and a size.
 */
package unnamed;

public class Geometry {
	public static Rect rect(int x, int y, int width, int height) {
		return new Rect(x, y, width, height);
	}
}
