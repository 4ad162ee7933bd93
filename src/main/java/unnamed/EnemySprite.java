/*
 * A reusable enemy. The constructor parks it idle, and enter() revives it 120 px to one side of
 * the offset with 10 health and counts it as a target. Each tick onDelayEnd moves it, retires it
 * off screen and advances timed sequences. rewind chains 2→3→4→0 (normal) or 5→6→7→8→0 (strong,
 * with a flash), and sequence 9 after a hit returns it to idle.
 */
package unnamed;

/**
 * Sequence 10 is the idle state, enabled and hidden, in which onDelayEnd does nothing.
 */
public class EnemySprite extends StatusSprite {
	private int waitTimer;

	private int side;

	private boolean strong;

	private int phase;

	public EnemySprite(BattleScene battleScene) {
		super(battleScene, Assets.load("fengyinan"), 0, -100);
		play(10);
		setEnabled(true);
		setVisible(false);
	}

	public void enter(BattleScene battleScene, int side, boolean strong, int offsetX, int offsetY) {
		setHealth(10);
		this.side = side;
		this.strong = strong;
		setPosY(4);
		phase = 0;
		waitTimer = 30;
		// side 0 spawns at offsetX + 120 and side 1 at offsetX - 120, with the matching direction
		// 2 or 3 set below.
		reset(battleScene, Assets.load("fengyinan"), offsetX + (side == 0 ? 120 : -120), offsetY);
		setEnabled(false);
		setVisible(true);
		play(0);
		setDirection(side == 0 ? 2 : 3);
		// onHealthChanged counts the kill in the same strong-dependent slot, so both values must
		// change together.
		getStage().getBattleField().incTarget(strong ? 9 : 6);
	}

	@Override
	public Rect getSprite() {
		return Geometry.rect(getLeft() - 10, getTop() - 40, 20, 40);
	}

	@Override
	public void onDelayEnd() {
		if (getSequence() == 10) {
			return;
		}

		// The timer runs down every tick without a floor and is only tested with <= 0.
		waitTimer--;

		int left = getScrollX();
		int right = left + GameScreen.getInstance().getWidth();
		// Once it is more than 40 px past the visible edge for its side, it returns to idle. The
		// switch below then matches no case.
		if (side == 0 && getLeft() < left - 40 || side == 1 && getLeft() > right + 40) {
			setEnabled(true);
			setVisible(false);
			play(10);
		} else {
			moveInDirection();
		}

		switch (getSequence()) {
			case 0:
				// phase lets sequence 0 advance to 1 only once per enter(). Later returns to 0
				// just keep moving.
				if (phase == 0 && waitTimer <= 0) {
					phase = 1;
					play(1);
					waitTimer = 10;
				}

				break;

			case 1:
				if (waitTimer <= 0) {
					// After 10 more ticks the attack branches: strong enemies take the 5→6→7→8
					// chain, others 2→3→4.
					play(strong ? 5 : 2);
				}

				break;

			case 3:
				if (waitTimer <= 0) {
					play(4);
				}

				break;

			case 6:
				if (waitTimer <= 0) {
					play(7);
				}

				break;
		}
	}

	@Override
	public void rewind() {
		switch (getSequence()) {
			case 0:
				play(0);
				break;

			case 2:
				play(3);
				waitTimer = 40;
				break;

			case 4:
				play(0);
				break;

			case 5:
				play(6);
				waitTimer = 26;
				break;

			case 7:
				play(8);
				getStage().getBattleField().startFlash();
				break;

			case 8:
				play(0);
				break;

			case 9:
				setEnabled(true);
				setVisible(false);
				play(10);
				break;
		}
	}

	public boolean isHittable() {
		// Only the attack sequences 2 to 8 can be hit. Walking (0), wind-up (1), hit (9) and idle
		// (10) cannot.
		return getSequence() >= 2 && getSequence() <= 8;
	}

	public boolean canMove() {
		return getSequence() == 0;
	}

	public void onHealthChanged() {
		play(9);
		getStage().getBattleField().incKill(strong ? 9 : 6);
	}

	public void onDamaged(int damage) {
		takeDamage(damage);
	}
}
