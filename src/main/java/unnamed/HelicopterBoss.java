/*
 * A boss whose behaviour depends on its animation sequence: 0 is flight, 1 is firing and 2 is the
 * death fall. onDelayEnd moves it on each delay tick. onFrameChanged spawns shots and explosions
 * as frames change. rewind runs when a sequence ends and chooses what plays next. rewind sets up
 * each flight leg in the start point, heading, step count and target distance fields, and
 * onDelayEnd walks that leg.
 */
package unnamed;

public class HelicopterBoss extends Boss {
	/**
	 * Muzzle positions relative to the boss, left then right, picked by frame parity while firing.
	 */
	private static final int[][] FIRE_OFFSETS = { { -17, -33 }, { 17, -33 } };
	private int startX = 0;
	private int startY = 0;
	private int heading;
	private int movedSteps;
	private int targetDistance;
	/**
	 * Set once the entry descent reaches height 80, so later legs skip the descent.
	 */
	private boolean arrived = false;

	public HelicopterBoss(BattleScene combatScene) {
		super(combatScene, 0, Assets.load("zhisheji"),
				combatScene.getBattleField().getMapLayer().getScrollX() + 120, -80);

		setDelay(4);

		// A zero target distance means the first tick after arriving finds the leg already
		// complete, so the boss fires at once instead of moving.
		this.startX = getLeft();
		this.startY = getTop();
		this.targetDistance = 0;
		this.heading = 0;
		this.movedSteps = 0;
	}

	public Rect getSprite() {
		// The 40 by 48 box is centred horizontally on the position and ends at it, so the position
		// acts as the sprite's bottom centre. The inherited scratchRect is overwritten on each
		// call.
		return scratchRect.set(getLeft() - 20, getTop() - 48, 40, 48);
	}

	public boolean canMove() {
		return getSequence() == 0;
	}

	public void onDamaged(int dmg) {
		super.onDamaged(dmg);

		takeDamage(dmg);
	}

	public void onHealthChanged() {
		if (getHealth() <= 0) {
			// Only the main boss reports its defeat and removal to the field.
			if (this.mainBoss) {
				getStage().getBattleField().clearBoard();
			}

			play(2);
		}
	}

	public boolean isHittable() {
		return getHealth() > 0;
	}

	public void rewind() {
		switch (getSequence()) {
		case 0:
			play(0);
			break;
		case 1:
			// Records the current position as the new leg's origin. The target is 20 to 220 pixels
			// into the visible scroll range and 40 to 100 pixels down.
			this.startX = getLeft();
			this.startY = getTop();

			int scrollX = getStage().getBattleField().getMapLayer().getScrollX();
			int targetX = MathUtil.randomRange(20, 220) + scrollX;
			int targetY = MathUtil.randomRange(40, 100);
			this.targetDistance = (int) MathUtil.distance(getLeft(), getTop(), targetX, targetY);
			this.heading = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
			this.movedSteps = 0;

			play(0);
			break;
		case 2:
			if (this.mainBoss)
				getStage().getBattleField().endStage();

			// When the death sequence ends, the boss leaves the scene. For the main boss, the
			// field's stage end is triggered first.
			getScene().removeChild(this);
		}
	}

	public void onDelayEnd() {
		switch (getSequence()) {
		case 0:
			if (!this.arrived) {
				// Descends 8 per tick, clamped so it stops exactly on 80. From the spawn height of
				// -80 that takes 20 ticks, and the tick after reaching 80 only sets the flag.
				if (getTop() < 80)
					setPosition(getLeft(), Math.min(getTop() + 8, 80));
				else {
					this.arrived = true;
				}
			} else if (this.movedSteps < this.targetDistance) {
				// Walks 4 units per tick and clamps to the distance, so a distance of 10 gives 4,
				// 8, then 10. The position is recomputed from the leg's start rather than added
				// to. The shift by 10 treats the cos and sin values as scaled by 1024.
				this.movedSteps = Math.min(this.movedSteps + 4, this.targetDistance);
				setPosition(
						this.startX + (this.movedSteps * MathUtil.cos(this.heading) >> 10),
						this.startY + (this.movedSteps * MathUtil.sin(this.heading) >> 10));
			} else {
				// The leg is finished, so the boss switches to firing with a longer delay; rewind
				// of that sequence picks the next leg.
				setDelay(30);
				getStage().getBattleField().checkTransition();

				play(1);
			}

			break;
		case 2:
			// The dying boss sinks 4 per tick while explosions play.
			setPosition(getLeft(), getTop() + 4);
		}
	}

	public void onFrameChanged(int oldFrame, int newFrame) {
		switch (getSequence()) {
		case 1:
			// Alternates between the left and right muzzle by the parity of the new frame.
			int cannon = newFrame % 2;
			int x0 = FIRE_OFFSETS[cannon][0];
			int y0 = FIRE_OFFSETS[cannon][1];
			BattleSprite h = BattlePools.spawnBattleEffect(getStage(), 4, x0, y0);

			if (h != null) {
				addChild(h);
			}

			// The projectile goes to the stage's UI layer, so its source is in screen coordinates
			// with the scroll subtracted. The flash above is a child and uses the raw offsets. The
			// target keeps the same x, so shots travel vertically toward 32 above the hero's top.
			int srcX = getLeft() - getScrollX() + FIRE_OFFSETS[cannon][0];
			int srcY = getTop() + FIRE_OFFSETS[cannon][1];
			int dstX = srcX;
			int dstY = getStage().getHero().getTop() - 32;
			h = BattlePools.spawnBattleEffect(getStage(), 12, srcX, srcY);

			if (h != null) {
				int direction = MathUtil.angle(srcX, srcY, dstX, dstY);
				h.reset(direction, 8, dstX, dstY);

				getStage().addUi(h);
			}
			break;
		case 2:
			int rangeX = MathUtil.randomRange(-24, 24);
			int rangeY = MathUtil.randomRange(-48, 0);
			BattleSprite e = BattlePools.spawnBattleEffect(getStage(), 1, getLeft() + rangeX, getTop() + rangeY);

			if (e != null) {
				e.setPosX(MathUtil.random(360));
				e.setPosY(8);

				getStage().addEntity(e);
			}

			if (newFrame % 2 == 0)
				getStage().getBattleField().startShake(10, 90);
		}
	}
}
