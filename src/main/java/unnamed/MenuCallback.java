/*
 * Callback through which a dialog reports the result code the user chose.
 */
package unnamed;

public interface MenuCallback {
	void onDialogResult(int result);
}
