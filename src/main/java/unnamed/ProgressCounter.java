/*
 * Tracks progress in the shared slot PurchaseDialog.scratchBytes[index]: advance adds the stride
 * and reports completion when the slot equals total. Type 0 steps by 1, or by 2 when variant is
 * non-zero; other types jump by total, so one advance from 0 completes them.
 */
package unnamed;

public class ProgressCounter {
	public int type;
	public int index;
	public boolean repeating;
	public int total;
	public String label;
	public String soundPath;
	public int variant;

	public int getAmount() {
		if (type == 0) {
			return variant == 0 ? total : total >> 1;
		}
		return 1;
	}

	public int getStride() {
		if (type == 0) {
			return variant == 0 ? 1 : 2;
		}
		return total;
	}

	public int getRemainingSteps() {
		return PurchaseDialog.scratchBytes[index] / getStride();
	}

	public boolean advance() {
		PurchaseDialog.scratchBytes[index] += getStride();
		return PurchaseDialog.scratchBytes[index] == total;
	}

	public boolean isComplete() {
		return PurchaseDialog.scratchBytes[index] == total;
	}
}
