package unnamed;

/**
 * Input events queued by the key and pointer callbacks, each an int[3] of {kind, a, b}, read back
 * in order by the game thread.
 */
public class TripleQueue {
	private int[][] items = new int[16][];
	private int count;
	private int readIndex;

	public synchronized void push(int kind, int a, int b) {
		if (count == items.length) {
			int[][] grown = new int[count * 2][];
			System.arraycopy(items, 0, grown, 0, count);
			items = grown;
		}
		items[count++] = new int[] { kind, a, b };
	}

	public synchronized boolean hasNext() {
		return readIndex < count;
	}

	public synchronized Object next() {
		return items[readIndex++];
	}

	public synchronized void reset() {
		count -= readIndex;
		System.arraycopy(items, readIndex, items, 0, count);
		readIndex = 0;
	}
}
