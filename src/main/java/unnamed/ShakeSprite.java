/*
 * A container that pans by a set offset and, while shaking, draws its children shifted by a
 * shrinking amount. startShake(10, a) gives 8 shaken draws with amplitudes 8 down to 1. Adding 180
 * to the angle each draw flips the side. startFlash sets 24, and a red double frame is drawn only
 * while bit 16 is set, that is from 24 down to 16, which is 9 draws. At 15 the count stops
 * falling.
 */
package unnamed;

public class ShakeSprite extends SpriteBase {
	private int shakeFrames = 0;

	private int angle = 0;

	private int offsetX;

	private int offsetY;

	private int flashFrames = 0;

	@Override
	public int getScrollX() {
		return offsetX;
	}

	@Override
	public int getScrollY() {
		return offsetY;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	@Override
	public void draw(Painter painter) {
		if (shakeFrames > 0) {
			int offset = shakeFrames;
			// trigonometric values are fixed point with 10 fractional bits
			int x = offset * MathUtil.cos(angle) >> 10;
			int y = offset * MathUtil.sin(angle) >> 10;
			shakeFrames--;
			angle += 180;
			painter.translate(x, y);
			super.draw(painter);
			painter.translate(-x, -y);
		} else {
			super.draw(painter);
		}

		if (flashFrames > 0 && (flashFrames & 16) == 16) {
			painter.setColor(0xFF0000);
			painter.drawRect(0, 0, 239, 319);
			painter.drawRect(1, 1, 237, 317);
			flashFrames--;
		}
	}

	public void startShake(int frames, int angle) {
		shakeFrames = frames - 2;
		this.angle = angle;
	}

	public int getShakeFrames() {
		return shakeFrames;
	}

	public void startFlash() {
		flashFrames = 24;
	}
}
