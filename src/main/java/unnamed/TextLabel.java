/*
 * A label that draws its text at its own left and top with a fixed colour and anchor. Null text is
 * stored as an empty string, so drawing never receives null.
 */
package unnamed;

public class TextLabel extends SpriteBase {
	private String text = "";
	private int color = 16777215;
	private int anchor = 0;

	public TextLabel() {
	}

	public TextLabel(String text) {
		this.text = (text == null ? "" : text);
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = (text == null ? "" : text);
	}

	public void renderContent(Painter g) {
		g.setColor(this.color);
		g.drawString(this.text, getLeft(), getTop(), this.anchor);
	}
}
