/*
 * Runs a three-phase boss that walks between targets and fires at the hero. Health thresholds in
 * onHealthChanged switch the phase. Each switch bursts explosions at the old weak point and starts
 * a walk to 190 px right of the scroll. onDelayEnd advances the walks one unit per tick and picks
 * the next random target. rewind decides which sequence follows each one. onFrameChanged spawns
 * shots and effects on chosen frames. The straight-line move fields are shared by onHealthChanged
 * and onDelayEnd, so a phase switch restarts whatever walk was under way.
 */
package unnamed;

public class BossMonster extends Boss {
	/**
	 * Offsets from the boss origin around which six explosions burst when phase 0 ends ([0]) or
	 * phase 1 ends ([1]).
	 */
	private static final int[][] weakPointCenters = { { 83, -44 },
			{ -71, -62 }, { -63, -80 } };
	/**
	 * Muzzle offsets of the four cannons, one for each of frames 1 to 4 of sequence 3.
	 */
	private static final int[][] cannonOffsets = { { 63, -39 }, {76,-39}, {88,-39},{101,-39} };
	/**
	 * Phase 0 ends when health reaches 7500 (2500 + 5000) or less. Phase 1 ends at 5000 and phase
	 * 2 at 0.
	 */
	public static final int[] phaseHealth = { 2500, 2500, 5000 };
	/**
	 * Vertical bob of 0 to 3 px, added to the aim marker's y and indexed through getHitPart.
	 */
	private final int[] waveTable = { 0, 1, 2, 3, 1, 2, 3, 2, 1, 0, 0, 1, 2,
			3, 0, 1, 2, 3, 2, 1, 0, 1, 2, 3, 2, 1, 0, 1, 2, 3, 0, 1, 2, 1, 3,
			2, 1, 1, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1, 0, 0, 1, 1, 2, 2, 3, 3,
			2, 2, 1, 1, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 2, 2, 3, 2, 0, 1,
			2, 3, 0 };
	private boolean introDone = false;
	/**
	 * A walk starts at startX/startY, heads along angle, and is finished once moveStep reaches
	 * moveDistance.
	 */
	private int angle;
	private int moveStep;
	private int moveDistance;
	private int startX = 0;
	private int startY = 0;
	/**
	 * Holds 0, 1 or 2, and selects the weak-point rect, the aim marker offset and the next health
	 * threshold.
	 */
	private int phase = 0;
	private AnimatedSprite aimSprite;
	private Rect bodyBox = new Rect();
	public BossMonster(BattleScene scene) {
		super(scene, 3, Assets.load("char_boss2"), scene.getBattleField()
				.getMapLayer().getScrollX() + 160, 118);
		startX = getLeft();
		startY = getTop();
		moveDistance = 0;
		angle = 0;
		moveStep = 0;
		addChild(new DecorationSprite(Assets.load("char_boss2_shuiwen"),
				26, 0));
		aimSprite = new AnimatedSprite(Assets.load("miaozhun"));
		addChild(aimSprite);
	}

	/**
	 * Returns the current weak point rather than the whole body. The offsets match the aim marker
	 * positions set in renderContent.
	 */
	public Rect getSprite() {
		switch (phase) {
		case 0:
			return Geometry.rect(getLeft() + 62, getTop() - 50, 43, 12);
		case 1:
			return Geometry.rect(getLeft() - 88, getTop() - 74, 34, 24);
		case 2:
			return Geometry.rect(getLeft() - 80, getTop() - 92, 34, 24);
		}
		return super.getSprite();
	}

	/**
	 * Reuses one Rect, so each call overwrites the rectangle returned before.
	 */
	public Rect getBodyBox() {
		return bodyBox.set(getLeft() - 90, getTop(), 48, 150);
	}

	public boolean canTarget(Actor enemy) {
		if (enemy.isHittable()) {
			return getBodyBox().intersects(enemy.getSprite());
		}
		return false;
	}

	/**
	 * True only in the walking sequences 0, 2, 6 and 10.
	 */
	public boolean canMove() {
		return getSequence() == 0 || getSequence() == 2 || getSequence() == 6
				|| getSequence() == 10;
	}

	/**
	 * The boss can be hit in each phase's walk and attack pair (2/3, 6/7, 10/11). Sequence 11
	 * counts only while health is above 0.
	 */
	public boolean isHittable() {
		return getSequence() == 2 || getSequence() == 3 || getSequence() == 6
				|| getSequence() == 7 || getSequence() == 10
				|| (getSequence() == 11 && getHealth() > 0);
	}

	public void onDamaged(int damage) {
		super.onDamaged(damage);
		takeDamage(damage);
	}

	public void renderContent(Painter painter) {
		// The marker loops only while the boss can be hit, and its frame flips between 0 and 1 on
		// every render.
		aimSprite.setLooping(isHittable());
		if (aimSprite.getFrame() == 0) {
			aimSprite.setFrame(1);
		} else {
			aimSprite.setFrame(0);
		}
		switch (phase) {
		case 0:
			aimSprite.setPosition(62, -50
					+ waveTable[getHitPart(getSequence(), getFrame())]);
			break;
		case 1:
			aimSprite.setPosition(-88, -74
					+ waveTable[getHitPart(getSequence(), getFrame())]);
			break;
		case 2:
			aimSprite.setPosition(-80, -92
					+ waveTable[getHitPart(getSequence(), getFrame())]);
			break;
		}
		super.renderContent(painter);
	}

	public void onHealthChanged() {
		switch (phase) {
		case 0:
			// On crossing 7500, six explosions land within 24 px of weakPointCenters[0]. Sequence
			// 4 then walks the boss to y 118, 190 px right of the scroll.
			if (getHealth() <= phaseHealth[1] + phaseHealth[2]) {
				for (int idx = 0; idx < 6; idx++) {
					BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 1, getLeft() + weakPointCenters[0][0]
							+ MathUtil.randomRange(-24, 24), getTop()
							+ weakPointCenters[0][1]
							+ MathUtil.randomRange(-24, 24));
					if (spawned != null) {
						spawned.setPosX(MathUtil.random(360));
						spawned.setPosY(8);
						getStage().addEntity(spawned);
					}
				}
				phase = 1;
				play(4);
				startX = getLeft();
				this.startY = getTop();
				int targetX = 190+getStage().getBattleField().getScrollX();
				int targetY = 118;
				// The distance is truncated to int. onDelayEnd moves one unit per tick, so the
				// walk lasts that many ticks.
				moveDistance = (int) MathUtil.distance(getLeft(), getTop(),targetX, targetY);
				angle = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
				moveStep = 0;
				aimSprite.play(1);
			}
			break;
		case 1:
			if (getHealth() <= phaseHealth[2]) {
				for (int idx = 0; idx < 6; idx++) {
					BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 1, getLeft() + weakPointCenters[1][0]
							+ MathUtil.randomRange(-24, 24), getTop()
							+ weakPointCenters[1][1]
							+ MathUtil.randomRange(-24, 24));
					if (spawned != null) {
						spawned.setPosX(MathUtil.random(360));
						spawned.setPosY(8);
						getStage().addEntity(spawned);
					}
				}
				phase = 2;
				play(8);
				startX = getLeft();
				this.startY = getTop();
				int targetX = 190+getStage().getBattleField().getScrollX();
				int targetY = 118;
				moveDistance = (int) MathUtil.distance(getLeft(), getTop(),targetX, targetY);
				angle = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
				moveStep = 0;
				break;
			}
		case 2:
			if (getHealth() <= 0) {
				// Sequence 12 blocks hits, and rewind later ends the stage and removes the boss.
				getStage().getBattleField().clearBoard();
				play(12);
			}
			break;
		}
	}

	public boolean isFrozen() {
		return getSequence() == 12;
	}

	/**
	 * Walk sequences (0, 2, 4, 6, 8, 10) restart at frame 0. Sequences 1 and 3 lead to 2, 5 and 7
	 * lead to 6, and 9 and 11 lead to 10. Sequence 12 closes the stage and detaches the boss.
	 */
	public void rewind() {
		switch (getSequence()) {
		case 0:
			setFrame(0);
			break;
		case 1:
			play(2);
			break;
		case 2:
			setFrame(0);
			break;
		case 3:
			play(2);
			break;
		case 4:
			setFrame(0);
			break;
		case 5:
			play(6);
			break;
		case 6:
			setFrame(0);
			break;
		case 7:
			play(6);
			break;
		case 8:
			setFrame(0);
			break;
		case 9:
			play(10);
			break;
		case 10:
			setFrame(0);
			break;
		case 11:
			play(10);
			break;
		case 12:
			getStage().getBattleField().endStage();
			getScene().removeChild(this);
			break;
		}
	}

	public void onDelayEnd() {
		switch (getSequence()) {
		case 0:
			if (!introDone) {
				// Slides left one pixel per tick and stops 120 px right of the scroll, as it
				// started 160 px right of it. The next tick in state 0 shows the warning.
				int stopX = getStage().getBattleField().getMapLayer().getScrollX() + 120;
				if(getLeft()>stopX)
				setPosition(Math.max(getLeft()-1, stopX), getTop());
				else
					introDone=true;
			} else {
				// Once the intro walk is done, this waits 30 ticks and has the battlefield check
				// its transition. It then plays 1, which rewind turns into walk 2.
				setDelay(30);
				getStage().getBattleField().checkTransition();
				play(1);
			}
			break;
		case 2: {
			if (moveStep < moveDistance) {
				moveStep = Math.min(moveStep + 1, moveDistance);
				// The shift by 10 treats the sin and cos values as fixed point, with 1024 as one.
				// For example, step 50 with a cosine of 512 gives 25 px in x. Each position is
				// computed from the start point, so rounding does not build up over the walk.
				setPosition(
						startX + (moveStep * MathUtil.cos(angle) >> 10),
						startY + (moveStep * MathUtil.sin(angle) >> 10));
			} else {
				startX = getLeft();
				this.startY = getTop();
				// The phase 0 target lies from 40 px left of the scroll to 160 px right of it.
				// Sequence 3 fires first, and rewind then returns to 2 to walk there.
				int targetX = MathUtil.randomRange(-40, 160)+getStage().getBattleField().getScrollX();
				int targetY = 118;
				moveDistance = (int) MathUtil.distance(getLeft(), getTop(),targetX, targetY);
				angle = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
				moveStep = 0;
				play(3);
			}
			break;
		}
		case 4:
			if (moveStep < moveDistance) {
				moveStep = Math.min(moveStep + 1, moveDistance);
				setPosition(
						startX + (moveStep * MathUtil.cos(angle) >> 10),
						startY + (moveStep * MathUtil.sin(angle) >> 10));
			} else {
				// Reaching the phase 1 mark plays 5, which rewind follows with walk 6.
				play(5);
			}
			break;
		case 6: {
			if (moveStep < moveDistance) {
				moveStep = Math.min(moveStep + 1, moveDistance);
				setPosition(
						startX + (moveStep * MathUtil.cos(angle) >> 10),
						startY + (moveStep * MathUtil.sin(angle) >> 10));
			} else {
				startX = getLeft();
				this.startY = getTop();
				// Phases 1 and 2 pick targets from 90 to 290 px right of the scroll.
				int targetX = MathUtil.randomRange(90, 290)+getStage().getBattleField().getScrollX();
				int targetY = 118;
				moveDistance = (int) MathUtil.distance(getLeft(), getTop(),targetX, targetY);
				angle = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
				moveStep = 0;
				play(7);
			}
			break;
		}
		case 8:
			if (moveStep < moveDistance) {
				moveStep = Math.min(moveStep + 1, moveDistance);
				setPosition(
						startX + (moveStep * MathUtil.cos(angle) >> 10),
						startY + (moveStep * MathUtil.sin(angle) >> 10));
			} else {
				play(9);
			}
			break;
		case 10: {
			if (moveStep < moveDistance) {
				moveStep = Math.min(moveStep + 1, moveDistance);
				setPosition(
						startX + (moveStep * MathUtil.cos(angle) >> 10),
						startY + (moveStep * MathUtil.sin(angle) >> 10));
			} else {
				startX = getLeft();
				this.startY = getTop();
				int targetX = MathUtil.randomRange(90, 290)+getStage().getBattleField().getScrollX();
				int targetY = 118;
				moveDistance = (int) MathUtil.distance(getLeft(), getTop(),targetX, targetY);
				angle = MathUtil.angle(getLeft(), getTop(), targetX, targetY);
				moveStep = 0;
				play(11);
			}
			break;
		}
		}
	}

	public void onFrameChanged(int oldFrame, int frame) {
		switch (getSequence()) {
		case 3:
			switch (frame) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Each of frames 1 to 4 fires one cannon. The muzzle flash is added as a child, so
				// its coordinates are offsets from the boss.
				int cannonX = cannonOffsets[frame - 1][0];
				int cannonY = cannonOffsets[frame - 1][1];
				BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 4, cannonX,
						cannonY);
				if (spawned != null) {
					addChild(spawned);
				}
				// The shot goes on the UI layer, so the scroll is taken off x. Its end fans out by
				// frame: frame 1 lands 120 px left of the muzzle, frame 4 lands 120 px right, all
				// 32 px above the hero's top.
				int shotX = getLeft() - getScrollX() + cannonOffsets[frame-1][0];
				int shotY = getTop() + cannonOffsets[frame-1][1];
				int endX = shotX - 120+(frame-1)*80;
				int endY = getStage().getHero().getTop()-32;
				BattleSprite shot =BattlePools.spawnBattleEffect(getStage(), 12, shotX, shotY);
				if (shot != null) {
					shot.reset(MathUtil.angle(shotX, shotY, endX, endY), 4, endX, endY);
					getStage().addUi(shot);
				}
				break;
			}
			break;
		case 7:
			if (frame == 1) {
				BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 5, getLeft() - 82, getTop() - 50);
				if (spawned != null) {
					getStage().addUi(spawned);
				}
			} else if (frame == 5) {
				BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 5, getLeft() - 65, getTop() - 50);
				if (spawned != null) {
					getStage().addUi(spawned);
				}
			}
			// Frames 8 to 18 inclusive each call tryApplyEffect with a random 120 to 150.
			if (frame >= 8 && frame <= 18) {
				getStage().getSpriteLayer()
						.tryApplyEffect(
								this,
								MathUtil.randomRange(120, 150));
			}
			break;
		case 11:
			if (frame == 9) {
				BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 11, getLeft() - 60, getTop() - 96);
				if (spawned != null) {
					getStage().getBattleField().getEffectLayer()
							.addChild(spawned);
				}
			}
			break;
		case 12:
			// Each frame change of the death sequence bursts four explosions within 128 px
			// sideways and up to 80 px above the boss. They are staggered by pause ticks 0 to 3.
			for (int idx = 0; idx < 4; idx++) {
				BattleSprite spawned = BattlePools.spawnBattleEffect(getStage(), 1, getLeft() + MathUtil.randomRange(-128, 128), getTop()
						+ MathUtil.randomRange(-80, 0));
				if (spawned != null) {
					spawned.setPosX(MathUtil.random(360));
					spawned.setPosY(8);
					spawned.setPauseTicks(idx);
					getStage().addEntity(spawned);
				}
				// This check sits inside the loop, so an even frame starts the shake four times.
				if (frame % 2 == 0) {
					getStage().getBattleField().startShake(10, 90);
				}
			}
			break;
		}
	}
}
