package unnamed;

/**
 * Shows the sending text while the purchase message of the counter goes out, then closes and
 * tells the listener 4 when it was paid or 5 when it failed. Keys and touches don't close it.
 */
public class TitleScene extends MessageBanner {
	private MenuCallback listener;
	private ProgressCounter counter;

	public TitleScene(String text, MenuCallback listener, ProgressCounter counter) {
		super(text, null, 0);
		this.listener = listener;
		this.counter = counter;
	}

	public void onKeyPressed(int action) {
	}

	public void onTouch(int x, int y) {
	}

	public void dismiss() {
		removeFromScene();
		listener.onDialogResult(SmsCharger.getInstance().send(counter) ? 4 : 5);
	}
}
