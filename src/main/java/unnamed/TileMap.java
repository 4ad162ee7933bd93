/*
 * Loads a layered tile map and draws it through its child layers or, when cached, from an
 * off-screen image holding one screen of tiles plus spare columns. The cache is a ring of columns.
 * renderCache, called on each update, draws newly revealed map columns over slots that have
 * scrolled off the left. drawCache blits the ring in two pieces so it reads in map order. Both
 * rely on cacheOffset, the leftmost cached map column. The cache follows horizontal scrolling
 * only.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class TileMap extends SpriteBase {
	private int tileWidth;
	private int tileHeight;
	private int columns;
	private int rows;
	private boolean cached;
	private boolean wrapX;
	Image cacheImage;
	Painter cacheGraphics;
	private int cacheColumns;
	private int cacheRows;
	private int cacheWidth;
	private int cacheHeight;
	private int cacheOffset;

	public TileMap(String resId, int x, int y, int width, int height, boolean cached, boolean wrapX)
			throws IOException {
		this(new ResourceSource(resId), x, y, width, height, cached, wrapX);
	}

	public TileMap(ResourceSource res, int x, int y, int width, int height, boolean cached, boolean wrapX)
			throws IOException {
		this(res.openDataStream(), x, y, width, height, cached, wrapX);
	}

	public TileMap(DataInputStream in, int x, int y, int width, int height, boolean cached, boolean wrapX)
			throws IOException {
		this.cached = cached;
		this.wrapX = wrapX;
		setBounds(x, y, width, height);
		load(in);
		in.close();
	}

	public void load(DataInputStream in) throws IOException {
		this.tileWidth = in.readShort();
		this.tileHeight = in.readShort();
		// Column and row counts are signed bytes, so a map holds at most 127 of each.
		this.columns = in.readByte();
		this.rows = in.readByte();

		byte layers = in.readByte();
		for (int i = 0; i < layers; i++) {
			// Every layer is constructed, even one that is then dropped, so its bytes are consumed
			// and later layers stay aligned.
			TileLayer layer = new TileLayer(this, in);
			// with wrapX the first layer is read but not used
			if ((!this.wrapX) || (i != 0)) {
				layer.loadTileset();
				addChild(layer);
			}
		}

		// The cache must be built after the layers are added above, since it draws from the
		// children.
		if (this.cached) {
			buildCache();
		}
	}

	public int getMapWidth() {
		return this.tileWidth * this.columns;
	}

	public int getRows() {
		return this.rows;
	}

	public int getColumns() {
		return this.columns;
	}

	public int getTileWidth() {
		return this.tileWidth;
	}

	public int getTileHeight() {
		return this.tileHeight;
	}

	protected void updateSelf() {
		if (this.cached)
			renderCache(this.cacheGraphics, getScrollX(), getScrollY());
	}

	public void draw(Painter g) {
		if (this.cached)
			drawCache(g, getScrollX(), getScrollY());
		else
			super.draw(g);
	}

	private void buildCache() {
		// Takes one column more than fits the 240-pixel screen, or two when the tile width doesn't
		// divide it, so a view offset by part of a tile stays covered. Tiles 16 wide give 16
		// columns and tiles 32 wide give 9. Rows are only rounded up, since the cache never
		// scrolls vertically.
		this.cacheColumns = (240 / this.tileWidth
				+ (240 % this.tileWidth == 0 ? 1 : 2));
		this.cacheRows = (320 / this.tileHeight
				+ (320 % this.tileHeight == 0 ? 0 : 1));
		this.cacheWidth = (this.cacheColumns * this.tileWidth);
		this.cacheHeight = (this.cacheRows * this.tileHeight);
		this.cacheImage = Image.createImage(this.cacheWidth, this.cacheHeight);
		this.cacheGraphics = new Painter(this.cacheImage.getGraphics());
		// A value of -1 marks the cache as empty, so the first renderCache fills it from column 0.
		this.cacheOffset = -1;

		renderCache(this.cacheGraphics, 0, 0);
	}

	private void renderCache(Painter g, int scrollX, int scrollY) {
		int tx = 0;
		int x = 0;
		int startColumn = 0;
		int endColumn = 0;
		if (this.cacheOffset == -1) {
			// Fills as many columns as the ring holds, or the whole map if the map is narrower.
			startColumn = 0;
			endColumn = this.cacheColumns < this.columns ? this.cacheColumns : this.columns;
			tx = 0;
			this.cacheOffset = 0;
		} else {
			// Nothing is drawn until the view has moved at least one full tile past the leftmost
			// cached column.
			if (scrollX - this.cacheOffset * this.tileWidth < this.tileWidth)
				return;
			// startColumn is the first uncached map column, endColumn is the number of whole tiles
			// scrolled past, and tx is the ring slot for startColumn. Example with 16-pixel tiles,
			// 16 slots, offset 0 and scrollX 35: columns 16 and 17 go into slots 0 and 1, and the
			// offset becomes 2.
			startColumn = this.cacheOffset + this.cacheColumns;
			endColumn = (scrollX - this.cacheOffset * this.tileWidth) / this.tileWidth;
			tx = startColumn % this.cacheColumns;
			this.cacheOffset += endColumn;
			// Near the map's right end nothing more is drawn, although the offset has already been
			// advanced.
			if (this.cacheOffset + this.cacheColumns > this.columns) {
				return;
			}
		}
		for (int column = 0; column < endColumn; column++) {
			// wrap the column into the ring of cached columns
			for (x = tx + column; x >= this.cacheColumns; x -= this.cacheColumns) {
			}
			int drawX = x * this.tileWidth;
			for (int row = 0; row < this.cacheRows; row++) {
				int drawY = row * this.tileHeight;
				for (int layer = 0; layer < getChildCount(); layer++) {
					TileLayer tl = (TileLayer) getChild(layer);
					// Each layer draws map column startColumn + column in child order.
					tl.drawTile(g, drawX, drawY, startColumn + column, row, this.tileWidth, this.tileHeight);
				}
			}
		}
	}

	public void drawCache(Painter g, int scrollX, int scrollY) {
		// Java's remainder keeps the dividend's sign, so for a positive scroll this is zero or
		// negative. For example, scrollX 35 with 16-pixel tiles gives -3.
		int dx0 = -scrollX % this.tileWidth;
		int dy0 = 0;

		int realCacheOffset = this.cacheOffset % this.cacheColumns;
		int startX = realCacheOffset * this.tileWidth;
		// Draws the slots from the leftmost cached column to the ring's end first, then places
		// slots 0 up to it directly after. With offset 2 and 16 slots of 16 pixels, that is 224
		// pixels followed by 32.
		g.drawSprite(this.cacheImage, startX, 0, this.cacheWidth - startX, this.cacheHeight, 0, dx0, dy0, 0);
		g.drawSprite(this.cacheImage, 0, 0, startX, this.cacheHeight, 0, dx0 + this.cacheWidth - startX, dy0, 0);
	}
}
