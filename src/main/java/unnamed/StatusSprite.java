/*
 * Actor with a frame delay. After the parent update, each tick either spends one delay frame or
 * calls the onDelayEnd hook, so setDelay(3) skips three ticks of subclass logic. drawHealthBar
 * draws a 20-px bar from the given hp and maxHp, not from the actor's own health. It shifts the
 * painter by the map scroll and undoes the shift afterwards.
 */
package unnamed;

public class StatusSprite extends Actor {

	private int delay;

	public int value;

	public StatusSprite(BattleScene battleScene, AnimatedSprite animatedSprite, int left, int top) {
		super(battleScene, animatedSprite, left, top);
		delay = 0;
	}

	public void setDelay(int delayFrames) {
		delay = delayFrames;
	}

	public void updateSelf() {
		super.updateSelf();
		if (delay > 0) {
			delay--;
		} else {
			onDelayEnd();
		}
	}

	public void onDelayEnd() {
	}

	public void drawHealthBar(Painter painter, int hp, int maxHp, int offsetY) {
		if (this.getHealth() <= 0)
			return;
		Rect mobRect = this.getSprite();
		int x1 = this.getStage().getMapScrollX(), y1 = this.getStage().getMapScrollY();
		painter.translate(-x1, -y1);

		int barX = -10;
		// The bar sits offsetY below the top of getSprite(), measured relative to getTop().
		int barY = mobRect.y - getTop() + offsetY;

		painter.setColor(0xffff);
		painter.drawRect(barX - 1, barY - 1, 21, 3);
		painter.setColor(0);
		painter.fillRect(barX, barY, 20, 2);
		int fillWidth = MathUtil.scale(hp, maxHp, 20);
		painter.setColor(0xff0000);
		painter.fillRect(barX, barY, fillWidth, 2);

		painter.translate(x1, y1);
	}
}
