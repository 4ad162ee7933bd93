/*
 * Tracks a crosshair offset that grows while the player keeps moving and decays every tick. The
 * offset is reported only while the hero shows sequence 0, 2 or 9. Its screen position is clamped
 * to the play area.
 */
package unnamed;

public class AimIndicator extends Actor {
	private int spread;
	private int lockTimer;
	private int accel;

	public AimIndicator(BattleScene scene, int x, int y) {
		super(scene, Assets.load("aim"), x, y);
		setPosY(20);
		play(0);
		lockTimer = 0;
	}

	public void updateSelf() {
		super.updateSelf();
		spread = Math.max(1, spread - 2);
		accel--;
		if (accel < 0) {
			accel = 0;
		}
		// After startFiring sets 8, the ninth update takes lockTimer to -1 and switches sequence 1
		// back to 0.
		lockTimer--;
		if (lockTimer < 0 && getSequence() == 1) {
			play(0);
		}
	}

	public void startFiring() {
		play(1);
		lockTimer = 8;
	}

	public void onMove(int dx, int dy) {
		accel += 2;
		if (accel >= 6) {
			accel = 6;
		}
		// Example starting from spread 1: accel goes 2, 4, 6, 6, giving spread 3, 7, 13, 19, then
		// the cap of 20.
		spread = Math.min(20, spread += accel);
	}

	public boolean canMove() {
		return true;
	}

	public int getPosY() {
		switch (getStage().getHero().getSequence()) {
		case 9:
		case 0:
		case 2:
			return spread;
		}
		return 0;
	}

	public void rewind() {
	}

	public void setBounds(int left, int top, int width, int height) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (left > GameScreen.getInstance().getWidth()) {
			left = GameScreen.getInstance().getWidth();
		}
		if (top > GameScreen.getInstance().getHeight() - 80) {
			top = GameScreen.getInstance().getHeight() - 80;
		}
		super.setBounds(left, top, width, height);
	}
}
