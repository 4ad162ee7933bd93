/*
 * Draws a short red label with a white outline, made of four offset copies, that rises, slows and
 * then removes itself from the scene. setup resets it for reuse. The rise is 6–8 px near the top,
 * otherwise 12–16 px.
 */
package unnamed;

public class FloatingText extends TextLabel {
	private BattleScene owner;
	private int floatOffset;
	private int lifeTicks;

	public FloatingText() {
		super(null);
	}

	public void setup(BattleScene owner, String text, int x, int y) {
		setText(text);
		this.owner = owner;
		if (y < 100) {
			this.floatOffset = MathUtil.randomRange(6, 8);
		} else {
			this.floatOffset = MathUtil.randomRange(12, 16);
		}
		setPosition(x, y);
		this.lifeTicks = 0;
	}

	public void renderContent(Painter g) {
		int x = -getScrollX();
		g.setColor(0xFFFFFF);
		g.drawString(getText(), x - 1, 0, 0x11);
		g.drawString(getText(), x + 1, 0, 0x11);
		g.drawString(getText(), x, -1, 0x11);
		g.drawString(getText(), x, 1, 0x11);
		g.setColor(0xFA0000);
		g.drawString(getText(), x, 0, 0x11);
	}

	public void updateSelf() {
		// Each tick rises by the offset, which then drops to -10. A start of 7 rises 7+6+…+1 = 28
		// px, then stops.
		setPosition(getLeft(), getTop() - Math.max(0, this.floatOffset));
		if (this.floatOffset > -10) {
			this.floatOffset--;
		}

		// The old value is compared, so removal happens on the 52nd update.
		if (this.lifeTicks++ > 50) {
			getScene().removeChild(this);
		}
	}

	public void onDetach() {
		setEnabled(true);
	}

	public void release() {
		removeFromScene();
		// Drops the owner reference once the label is detached.
		this.owner = null;
	}
}
