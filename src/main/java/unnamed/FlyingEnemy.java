package unnamed;

/**
 * Reusable flyer. Being hidden with enabled set to true marks an idle instance, spawn clears
 * enabled while it flies, and leaving the screen or being destroyed restores it.
 */
public class FlyingEnemy extends StatusSprite {

	// base speed, indexed by the battle field's spawn step
	public static final int[] baseSpeeds = { 3, 3, 4, 5, 5 };
	
	// the image names of the flying enemies
	public static final String[][] frameNames = {
		{ "feiting1", "feiting2", "feiting3", "feiting4" },
		{ "motuoche1", "motuoche2", "motuoche3", "motuoche4" }
	};
	
	// the direction of movement
	private int heading;
	
	public FlyingEnemy(BattleScene scene) {
		super(scene, Assets.load(frameNames[0][0]), 0, -100);
		play(1);
		setEnabled(true);
		setVisible(false);
	}
	
	public void spawn(BattleScene scene, int type, int variant, int dir, int x, int y) {
		value = type;
		// type 1 always enters from the left at a fixed position
		if (type == 1) {
			x = -40;
			y = 220;
			dir = 1;
		}
		// variant picks the image for the frame, so it must be 1 to 4.
		reset(scene, Assets.load(frameNames[type][variant - 1]), x, y);
		// add random variance to the speed
		setPosY(baseSpeeds[getStage().getBattleField().getSpawnStep()] + MathUtil.random(3) - 1);
		heading = dir;
		setHealth(40);
		setEnabled(false);
		setVisible(true);
		play(0);
		// Direction 0 maps to 2, and any other value maps to 3.
		setDirection(dir == 0 ? 2 : 3);
		getStage().getBattleField().incTarget(8);
	}
	
	public Rect getSprite() {
		switch (value) {
		case 0:
			return scratchRect.set(getLeft() - 26, getTop() - 33, 52, 33);
		case 1:
			return scratchRect.set(getLeft() - 30, getTop() - 40, 60, 40);
		}
		return null;
	}
	
	public void updateMovement() {
		// Sequence 1 is the parked state set by the constructor, so an idle flyer never moves.
		if (getSequence() == 1) {
			return;
		}
		int left = getScrollX();
		int right = left + GameScreen.getInstance().getWidth();
		// hide once it has left the screen
		if (heading == 0 && getLeft() < left - 40 || heading == 1 && getLeft() > right + 40) {
			setEnabled(true);
			setVisible(false);
		}
		else {
			moveInDirection();
		}
	}	
	
	public void rewind() {
		super.rewind();
		switch (getSequence()) {
		case 2:
			play(0);
			break;
		case 3: // destroyed
			setEnabled(true);
			setVisible(false);
			break;
		}
	}
	
	public boolean isHittable() {
		return getSequence() == 0;
	}

	public boolean canMove() {
		return getSequence() == 0 || getSequence() == 2;
	}

	public void onHealthChanged() {
		// Health starts at 40. A hit that leaves health above 0 plays sequence 2, which rewind
		// returns to 0.
		if (getHealth() <= 0) { // destroyed
			setPosY(0);
			play(3);
			getStage().getBattleField().incKill(8);
			// add explosion effect
			BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 2, getLeft(), getTop() - 20);
			if (effect != null) {
				getStage().addEntity(effect);
			}
		}
		else {
			play(2);
		}
	}
	
	public void onDamaged(int damage) {
		takeDamage(damage);
	}
}
