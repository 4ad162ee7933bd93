package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public class ResourceSource {
	private String path;

	public ResourceSource(String path) {
		this.path = path;
	}

	public InputStream openResource() {
		// A path without a leading '/' is resolved relative to this class's package.
		return getClass().getResourceAsStream(this.path);
	}

	public DataInputStream openDataStream() {
		return new DataInputStream(openResource());
	}
}
