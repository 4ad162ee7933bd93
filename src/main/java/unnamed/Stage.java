/*
 * Reads a name and a list of entry headers from a data stream. The resource and path constructors
 * funnel into the stream constructor, which sets bounds, loads the data and then closes the
 * stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class Stage extends SpriteBase {
	private String name;
	private EntryHeader[] groups;

	public Stage(String resId, int x, int y, int width, int height) throws IOException {
		this(new ResourceSource(resId), x, y, width, height);
	}

	public Stage(ResourceSource res, int x, int y, int width, int height) throws IOException {
		this(res.openDataStream(), x, y, width, height);
	}

	public Stage(DataInputStream in, int x, int y, int width, int height) throws IOException {
		setBounds(x, y, width, height);
		load(in);
		in.close();
	}

	public void load(DataInputStream in) throws IOException {
		this.name = in.readUTF();

		// The count is a signed byte, so at most 127 groups load, and a negative value fails the
		// array allocation. Each EntryHeader consumes its own bytes, so the groups are read
		// strictly in order.
		byte group_count = in.readByte();
		this.groups = new EntryHeader[group_count];
		for (int i = 0; i < group_count; i++)
			this.groups[i] = new EntryHeader(in);
	}

	public String getName() {
		return this.name;
	}

	public EntryHeader getGroup(int index) {
		return this.groups[index];
	}

	public int getGroupCount() {
		return this.groups.length;
	}
}
