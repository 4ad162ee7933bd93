/*
 * Draws one layer of a tile map from a tileset image. The constructor reads the tileset path and a
 * grid of 16-bit tile codes from a stream, and loadTileset must then run before renderContent
 * draws anything. renderContent clips to the layer and draws only the tiles under the scrolled
 * view. drawTile splits each code into a flip mode and a tileset index.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class TileLayer extends SpriteBase
{
	private TileMap map;
	private int tilesPerRow;
	private int tilesPerColumn;
	private String tilesetPath;
	private Image tileset;
	private short[][] tiles;
	private Rect savedClip = new Rect();
	
	public TileLayer(TileMap map, DataInputStream stream) throws IOException
	{
		this.map = map;
		loadTiles(stream);
		setBounds(map.copyBounds(null));
	}
	
	public void loadTiles(DataInputStream stream) throws IOException
	{
		// After the UTF path the stream must hold rows times columns shorts, read row by row.
		tiles = new short[map.getRows()][map.getColumns()];
		tilesetPath = stream.readUTF();
		int row;
		for (row = 0; row < map.getRows(); ++row)
		{
			for (int col = 0; col < map.getColumns(); ++col)
				tiles[row][col] = stream.readShort();
		}
	}
	
	public void loadTileset()
	{
		tileset = Assets.getImage(tilesetPath);
		// For example, a 128 px wide image with 16 px tiles holds 8 tiles per row.
		tilesPerRow = tileset.getWidth() / map.getTileWidth();
		tilesPerColumn = tileset.getHeight() / map.getTileHeight();
	}
	
	public int getTile(int x, int y)
	{
		// Takes the column first, but the array is indexed by row first.
		return tiles[y][x];
	}
	
	public void renderContent(Painter g)
	{
		if (tileset == null)
		{
			return;
		}
		else
		{
			final int tw = map.getTileWidth();
			final int th = map.getTileHeight();
			final int cols = map.getColumns();
			final int rows = map.getRows();
			
			final int sx = getScrollX();
			final int sy = getScrollY();
						
			// The caller's clip is saved here and restored after drawing.
			savedClip = g.saveClip(savedClip);
			g.clipRect(0, 0, getWidth(), getHeight());
			
			// With width 240, tile 16 and sx 20: columns 1 to 16 are drawn, the first at x -4. A
			// width that is no multiple of the tile takes one more for the part shown at the edge:
			// height 320 with tile 24 draws 15 rows. The count is capped at the map size.
			final int startCol = sx / tw;
			final int startRow = sy / th;
			final int endCol = startCol + getWidth()/tw;
			final int endRow = startRow + getHeight()/th;
			
			final int endColFull = endCol + (getWidth()%tw == 0 ? 1 : 2);
			final int endRowFull = endRow + (getHeight()%th == 0 ? 1 : 2);
			
			// Only the end of the range is capped at the map size.
			final int maxCol = Math.min(endColFull, cols);
			final int maxRow = Math.min(endRowFull, rows);
			
			g.setColor(0xFF0000);
			int row, y;
			for (row = startRow; row < maxRow; ++row)
			{
				y = row * th;

				for (int col = startCol; col < maxCol; ++col)
				{
					// A tile's screen position is its map position minus the scroll.
					drawTile(g, col*tw - sx, y - sy, col, row, tw, th);
				}
			}

			g.restoreClip(savedClip);
			return;
		}
	}

	private int getTileFlip(int tile) {
		// Bits 0x2000 and 0x4000 select the flip, and both together give 3; any other high nibble
		// gives 0.
		switch(tile & 0xF000)
		{
		case 8192:
			return 1;

		case 16384:
			return 2;

		case 24576:
			return 3;
		}

		return 0;
	}

	public void drawTile(Painter g, int x, int y, int col, int row, int w, int h)
	{
		int tile = getTile(col, row);
		if (tile == -1)
		{
			return;
		}
		else
		{
			int tileFlip = getTileFlip(tile);
			tile &= 0xFFF;
			// For example, code 0x2005 with 8 tiles per row and 16 px tiles gives flip 1, index 5
			// and source (80, 0).
			int srcX = (tile % tilesPerRow)*w;
			int srcY = (tile / tilesPerRow)*h;
			g.drawSprite(tileset, srcX, srcY, w, h, tileFlip, x, y, 20);
			return;
		}
	}
}
