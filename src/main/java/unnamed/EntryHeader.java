package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// entry read from a data stream
public class EntryHeader {

	public String name;
	public int type;
	public int posX;
	public int posY;
	
	/**
	 * Reads a modified-UTF name, a signed byte and two signed shorts in that order. Type therefore
	 * ranges -128 to 127 and positions -32768 to 32767.
	 */
	public EntryHeader(DataInputStream in) throws IOException {
		// name
		name = in.readUTF();
		// type
		type = in.readByte();
		// x position
		posX = in.readShort();
		// y position
		posY = in.readShort();
	}
}
