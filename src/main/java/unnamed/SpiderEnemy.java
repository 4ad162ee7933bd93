/*
 * Spider boss for a BattleScene. It walks in until its x reaches 120, waits, then glides to random
 * ground points and plays an attack sequence, 1 to 3, after each glide; its rewind override runs
 * at an attack's end and picks the next glide target. Attack effects are spawned in onFrameChanged
 * as the animation reaches set frames. At zero health it plays sequence 4, the death animation
 * with debris and shaking, and when that ends the stage ends.
 */
package unnamed;

public class SpiderEnemy extends Boss {
	private boolean entered;
	private int launchAngle;
	private int launchProgress;
	private int launchDistance;
	private int startX;
	private int startY;
	public Rect attackArea;
	private static final int[][] shotOffsets;
	private static final int[][] dropOffsets;

	public SpiderEnemy(BattleScene battle) {
		super(battle, 2, Assets.load("zhizhu"), battle.getBattleField().getMapLayer().getScrollX() - 120, 180);
		entered = false;
		startX = 0;
		startY = 0;
		attackArea = new Rect();
		startX = getLeft();
		startY = getTop();
		launchDistance = 0;
		launchAngle = 0;
		launchProgress = 0;
	}

	@Override
	public Rect getSprite() {
		// Body box 64 wide, centred on the anchor and spanning 92 to 16 pixels above it; the
		// shared scratchRect is overwritten on the next call.
		return scratchRect.set(getLeft() - 32, getTop() - 92, 64, 76);
	}

	public Rect getAttackArea() {
		// Reach box 48 wide, running 100 pixels down from the anchor; reuses the same Rect each
		// call.
		return attackArea.set(getLeft() - 24, getTop(), 48, 100);
	}

	@Override
	public boolean canTarget(Actor player) {
		if (player.isHittable()) {
			return getAttackArea().intersects(player.getSprite());
		}
		return false;
	}

	@Override
	public boolean canMove() {
		return getSequence() == 0;
	}

	@Override
	public void onDamaged(int damage) {
		super.onDamaged(damage);
		takeDamage(damage);
	}

	@Override
	public void onHealthChanged() {
		// Death clears the field's board and switches to sequence 4.
		if (getHealth() <= 0) {
			getStage().getBattleField().clearBoard();
			play(4);
		}
	}

	@Override
	public boolean isHittable() {
		return getHealth() > 0;
	}

	@Override
	public void rewind() {
		switch (getSequence()) {
		case 0:
			setFrame(0);
			break;
		case 1:
		case 2:
		case 3:
			// The next glide starts here, toward x 20 to 220 plus the field's scroll and y 180 to
			// 200; play(0) hands control back to onDelayEnd.
			startX = getLeft();
			startY = getTop();
			int targetX = MathUtil.randomRange(20, 220) + getStage().getBattleField().getScrollX();
			int targetY = MathUtil.randomRange(180, 200);
			launchDistance = (int) MathUtil.distance(getLeft(), getTop(), targetX, targetY);
			launchAngle = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
			launchProgress = 0;
			play(0);
			break;
		case 4:
			// The death sequence's end ends the stage and removes the spider.
			getStage().getBattleField().endStage();
			getScene().removeChild(this);
		}
	}

	@Override
	public void onDelayEnd() {
		switch (getSequence()) {
		case 0:
			if (!entered) {
				if (getLeft() < 120) {
					// Walks 8 per step, capped at 200.
					setPosition(Math.min(getLeft() + 8, 200), getTop());
				} else {
					entered = true;
					// launchDistance is still 0 here, so the first call after entry skips gliding
					// and goes straight to an attack.
					setDelay(30);
					getStage().getBattleField().checkTransition();
				}
				return;
			}
			if (launchProgress < launchDistance) {
				launchProgress = Math.min(launchProgress + 2, launchDistance);
				// Progress grows by 2 per call; the >> 10 treats cos and sin as scaled by 1024, so
				// progress 100 with cos 512 moves 50 pixels.
				setPosition(startX + ((launchProgress * MathUtil.cos(launchAngle)) >> 10), startY + ((launchProgress * MathUtil.sin(launchAngle)) >> 10));
				return;
			}
			play(1 + MathUtil.random(3));
		}
	}

	@Override
	public void onFrameChanged(int oldFrame, int newFrame) {
		switch (getSequence()) {
		case 1:
			if (newFrame >= 1) {
				// From frame 1 on, every frame change fires one shot from a random one of eight
				// offsets toward the hero, up to 64 pixels to either side; subtracting the scroll
				// turns the offset into screen coordinates.
				int index = MathUtil.random(shotOffsets.length);
				int fromX = getLeft() + shotOffsets[index][0] - getScrollX();
				int fromY = getTop() + shotOffsets[index][1];
				int toX = getStage().getHero().getLeft() + MathUtil.randomRange(-64, 64);
				int toY = getStage().getHero().getTop() - 32;
				BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, fromX, fromY);
				if (shot != null) {
					shot.setStage(1);
					shot.reset(MathUtil.angle(fromX, fromY, toX, toY), 6, toX, toY);
					getStage().addUi(shot);
				}
				break;
			}
			break;
		case 2:
			if (newFrame == 1) {
				int spread = 0;
				// Six drops at frame 1. Each gets an attached effect 4 and a projectile 12 aimed
				// at the hero's height, fanning by parity: i = 0 to 5 give x shifts 0, +8, -16,
				// +24, -32, +40.
				for (int i = 0; i < dropOffsets.length; i++) {
					int localX = dropOffsets[i][0];
					int localY = dropOffsets[i][1];
					BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 4, localX, localY);
					if (effect != null) {
						addChild(effect);
					}
					int fromX = getLeft() - getScrollX() + dropOffsets[i][0];
					int fromY = getTop() + dropOffsets[i][1];
					int toX = fromX + (i % 2 == 0 ? -spread : spread);
					int toY = getStage().getHero().getTop() - 32;
					effect = BattlePools.spawnBattleEffect(getStage(), 12, fromX, fromY);
					if (effect != null) {
						effect.reset(MathUtil.angle(fromX, fromY, toX, toY), 4, toX, toY);
						getStage().addUi(effect);
					}
					spread += 8;
				}
			}
			break;
		case 3:
			// Each frame from 16 to 28 applies an amount of 80 to 100 through the sprite layer.
			if (newFrame >= 16 && newFrame <= 28) {
				int amount = MathUtil.randomRange(80, 100);
				getStage().getSpriteLayer().tryApplyEffect(this, amount);
			}
			break;
		case 4:
			// Every death frame spawns two debris pieces with staggered pause ticks; on even
			// frames the field shake is started as well.
			for (int i = 0; i < 2; i++) {
				int x = getLeft() + MathUtil.randomRange(-64, 64);
				int y = getTop() + MathUtil.randomRange(-40, 0);
				BattleSprite debris = BattlePools.spawnBattleEffect(getStage(), 1, x, y);
				if (debris != null) {
					debris.setPosX(MathUtil.random(360));
					debris.setPosY(8);
					debris.setPauseTicks(i);
					getStage().addEntity(debris);
				}
				if (newFrame % 2 == 0) {
					getStage().getBattleField().startShake(10, 90);
				}
			}
		}
	}

	static {
		shotOffsets = new int[][] { { -21, -71 }, { 21, -71 }, { -26, -59 }, { 26, -59 }, { -26, -48 }, { 26, -48 }, { -21, -36 }, { 21, -36 } };
		dropOffsets = new int[][] { { -35, -71 }, { 35, -71 }, { -40, -54 }, { 40, -54 }, { -35, -39 }, { 35, -39 } };
	}
}
