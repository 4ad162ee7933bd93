package unnamed;

/**
 * Shows the sending text while the purchase message of the counter goes out, then closes and
 * tells the listener 4 when it was paid or 5 when it failed.
 */
public class TitleScene extends Container {
	private String text;
	private MenuCallback listener;
	private ProgressCounter counter;
	private int lifetime;

	public TitleScene(String text, MenuCallback listener, ProgressCounter counter) {
		super(0, GameScreen.getInstance().getHeight() - 32 >> 1, GameScreen.getInstance().getWidth(), 32);
		this.text = text;
		this.listener = listener;
		this.counter = counter;
		lifetime = 30;
	}

	public void renderContent(Painter painter) {
		UiDraw.drawBorderedBox(painter, UiDraw.frameColors, 0, 0, getWidth2(), getHeight2(), 0, 0);
		painter.setColor(16777215);
		painter.drawString(text, getWidth2() >> 1, 8, 17);
	}

	/**
	 * The text stays 30 calls, then the message is sent.
	 */
	public void onAttach() {
		if (lifetime > 0) {
			lifetime--;
		} else {
			removeFromScene();
			listener.onDialogResult(SmsCharger.getInstance().send(counter) ? 4 : 5);
		}
	}
}
