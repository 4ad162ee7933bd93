/*
 * A mutable integer rectangle; set returns this so that one instance can be refilled and passed
 * on, as Entity does with scratchRect. Both tests count the left and top edges as inside and the
 * right and bottom edges as outside.
 */
package unnamed;

public class Rect {
	
	public int x, y, width, height;
	
	public Rect() {
		this(0, 0, 0, 0);
	}
	
	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public Rect set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}
    
    public boolean contains(int x, int y) {
        int w = width;
        int h = height;
        // OR-ing the two sizes gives a negative value exactly when either size is negative;
        // (0,0,10,10) contains (0,0) but not (10,5).
        if ((w | h) < 0) {
            // At least one of the dimensions is negative...
            return false;
        }
        // Note: if either dimension is zero, tests below must return false...
        int rectX = this.x;
        int rectY = this.y;
        if (x < rectX || y < rectY) {
            return false;
        }
        // A sum that wraps past Integer.MAX_VALUE is treated as reaching beyond the point.
        w += rectX;
        h += rectY;
                    //    overflow || intersect
        return ((w < rectX || w > x) &&
                (h < rectY || h > y));
    }

	public boolean intersects(Rect rect) {
		return intersectsRect(rect.x, rect.y, rect.width, rect.height);
	}
	
	public boolean intersectsRect(int rectX, int rectY, int rectWidth, int rectHeight) {
		int tw = this.width;
		int th = this.height;
		int rw = rectWidth;
		int rh = rectHeight;

		// Unlike contains, a zero size also fails here, and edges that only touch don't count, so
		// (0,0,10,10) and (10,0,5,5) don't intersect.
		if (rw <= 0 || rh <= 0 || tw <= 0 || th <= 0) {
			return false;
		}
		int tx = this.x;
		int ty = this.y;
		rw += rectX;
		rh += rectY;
		tw += tx;
		th += ty;
		//      overflow || intersect
		return ((rw < rectX || rw > tx) &&
				(rh < rectY || rh > ty) &&
				(tw < tx || tw > rectX) &&
				(th < ty || th > rectY));
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("[ x=");
		sb.append(x);
		sb.append(" y=");
		sb.append(y);
		sb.append(" w=");
		sb.append(width);
		sb.append(" h=");
		sb.append(height);
		sb.append(" ]");
		return sb.toString();
	}
	
}
