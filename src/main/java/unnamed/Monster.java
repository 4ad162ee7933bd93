/*
 * A stationary battle enemy whose behavior is chosen by its type in value (0 to 5), its variant
 * and the animation sequence it is playing. The constructor picks the image, the action timer and
 * the projectile stage, and adds to the battle field's target count. On each tick updateMovement
 * counts the timer down and starts attack sequences, onFrameChanged fires projectiles at the hero,
 * onDamaged switches to hit or destroyed sequences and adjusts the score, and rewind chains each
 * sequence to the next. Type 0 numbers its sequences as row * 6 + column, and types 4 and 5 reach
 * other monsters through m_leader and m_target.
 */
package unnamed;

/**
 * The tables are indexed [type][variant]. Hit-box and projectile entries are offsets from left and
 * top, so type 2's box spans from left - 32 to left + 32 and rises 120 pixels above top.
 */
public class Monster extends StatusSprite {
	
	// collision boxes (monster type, variant, x, y, w, h)
	private static final byte[][][] hitBoxes = {
		{ {-16, -48, 32, 48}, {-16, -48, 32, 48}, {-16, -52, 32, 52},
		  {-14, -40, 28, 40}, {-12, -38, 24, 38}, {-14, -40, 28, 40} },
		{ {-35, -65, 70, 65}, {-35, -65, 70, 65} },
		{ {-32, -120, 64, 120} },
		{ {-16, -28, 32, 28} },
		{ {-30, -30, 60, 30} },
		{ {-8, -48, 16, 24} }
	};
	
	// projectile spawn offsets (monster type, variant, x, y)
	private static final byte[][][] projectileOffsets = {
		{ {-3, -12}, {2, -11}, {2, -28}, {0, 0}, {0, 0}, {-4, -12} },
		{ {-10, -38}, {-4, -32} },
		{ {2, -75} },
		{ {-4, -32} },
		{ {-4, -32} },
		{ {-4, -32} }
	};
	
	// image name for each monster type
	private static final String[] imageNames = { "map_bg1_06", "door2", "shaota", "paotai", "shield", "shield" };
	
	// range of the action timer for each monster type
	private static final byte[][] frameDelays = { {30, 90}, {30, 90}, {30, 90}, {20, 50}, {30, 90}, {30, 90} };

	/**
	 * A type 4 monster needs a leader before it takes more than 40 damage, because onDamaged then
	 * calls m_leader.play(7).
	 */
	public void setLeader(Monster leader) {
		m_leader = leader;
	}

	// set for type 0 with variant 3 or 4
	private boolean bonus;
	
	// variant of the monster type
	private int m_variant;
	
	// countdown until the next action
	private int m_timer;
	
	// stage given to each spawned projectile
	private int m_subType;
	
	// linked monster that is switched to sequence 7 when a type 4 monster is destroyed
	private Monster m_leader;
	
	// linked monster checked when sequence 7 of a type 5 monster ends
	private Monster m_target;
	
	/**
	 * A type 5 monster needs a target before its sequence 7 ends, because rewind then reads
	 * m_target.isFrozen().
	 */
	public void setTarget(Monster t) {
		m_target = t;
	}
	
	public Monster(BattleScene scene, int type, int variant, int seq, int x, int y) {
		super(scene, Assets.load(imageNames[type]), x, y);
		value = type;
		m_variant = variant;
		play(seq);
		m_timer = MathUtil.randomRange(frameDelays[type][0], frameDelays[type][1]);
		bonus = type == 0 && (variant == 3 || variant == 4);
		// type % 3 maps types 3, 4 and 5 to 0, 1 and 2; type 1 with variant 0 is then forced to 3.
		m_subType = type % 3;
		
		if (type == 1 && variant == 0)
			m_subType = 3;
		
		// Type 4 adds nothing to the target count; every other type adds 10, plus 6 more when it
		// is a bonus monster.
		if (type != 4) {
			getStage().getBattleField().incTarget(bonus ? 6 : 0);
			getStage().getBattleField().incTarget(10);
		}
	}

	/**
	 * Returns the shared scratchRect, so the next call overwrites the result. Type 0 columns 2 to
	 * 4 use fixed boxes, and row 2 (sequences 12 to 17) gets a taller one. Type 1 rows hold five
	 * sequences.
	 */
	public Rect getSprite() {
		if (value == 0) {
			// Sequence 14 is row 2, column 2, so it gets the tall 18x45 box at left - 4, top - 45.
			int row = getSequence() / 6;
			int col = getSequence() % 6;
			if (col == 2 || col == 3 || col == 4) {
				if (row == 2)
					return scratchRect.set(getLeft() - 4, getTop() - 45, 18, 45);
				return scratchRect.set(getLeft() - 8, getTop() - 26, 18, 22);
			}
		}
		else if (value == 1) {
			// For type 1, sequences such as 2 to 4 and 7 to 9 land in columns 2 to 4 and share one
			// fixed box.
			int col = getSequence() % 5;
			if (col == 2 || col == 3 || col == 4)
				return scratchRect.set(getLeft() - 13, getTop() - 45, 26, 40);
		}
		return scratchRect.set(getLeft() + hitBoxes[value][m_variant][0], getTop() + hitBoxes[value][m_variant][1], hitBoxes[value][m_variant][2], hitBoxes[value][m_variant][3]);
	}
	
	/**
	 * Each projectile starts at the monster's left minus the scroll plus the table offset. It aims
	 * 32 pixels above the hero's top with a horizontal spread of -16 to 16, and nothing fires if
	 * the pool returns null. Types 0 to 2 fire on event 2, type 5 fires on event 1, and types 3
	 * and 4 never fire here.
	 */
	public void onFrameChanged(int frame, int event) {
		switch (value) {
		case 0:
			switch (getSequence()) {
			case 3:
			case 9:
			case 15:
			// These are column 3 in rows 0, 1, 2 and 5, so rows 3 and 4 never fire.
			case 33:
				if (event == 2) {
					int x = getLeft() - getScrollX() + projectileOffsets[value][m_variant][0];
					int y = getTop() + projectileOffsets[value][m_variant][1];
					int destX = getStage().getHero().getLeft() + MathUtil.randomRange(-16, 16);
					int destY = getStage().getHero().getTop() - 32;
					BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
					if (effect == null)
						break;
					
					effect.setStage(m_subType);
					// projectiles of sub type 3 are faster
					int velocity = m_subType == 3 ? 6 : 3;
					effect.reset(MathUtil.angle(x, y, destX, destY), velocity, destX, destY);
					getStage().addUi(effect);
				}
				break;
			}
			break;
		case 1:
			switch (getSequence()) {
			case 2:
				if (event == 2) {
					int x = getLeft() - getScrollX() + projectileOffsets[value][m_variant][0];
					int y = getTop() + projectileOffsets[value][m_variant][1];
					int destX = getStage().getHero().getLeft() + MathUtil.randomRange(-16, 16);
					int destY = getStage().getHero().getTop() - 32;
					BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
					if (effect == null)
						break;
					// Sequence 2 fires at stage 3 and speed 6, while sequence 7 below fires at
					// stage 2 and speed 3.
					effect.setStage(3);
					effect.reset(MathUtil.angle(x, y, destX, destY), 6, destX, destY);
					getStage().addUi(effect);
				}
				break;
			case 7:
				if (event == 2) {
					int x = getLeft() - getScrollX() + projectileOffsets[value][m_variant][0];
					int y = getTop() + projectileOffsets[value][m_variant][1];
					int destX = getStage().getHero().getLeft() + MathUtil.randomRange(-16, 16);
					int destY = getStage().getHero().getTop() - 32;
					BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
					if (effect == null)
						break;
					effect.setStage(2);
					effect.reset(MathUtil.angle(x, y, destX, destY), 3, destX, destY);
					getStage().addUi(effect);
				}
				break;
			}
			break;
		case 2:
			switch (getSequence()) {
			case 5:
				if (event == 2) {
					int x = getLeft() - getScrollX() + projectileOffsets[value][m_variant][0];
					int y = getTop() + projectileOffsets[value][m_variant][1];
					int destX = getStage().getHero().getLeft() + MathUtil.randomRange(-16, 16);
					int destY = getStage().getHero().getTop() - 32;
					BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
					if (effect == null)
						break;
					effect.setStage(0);
					effect.reset(MathUtil.angle(x, y, destX, destY), 3, destX, destY);
					getStage().addUi(effect);
				}
				break;
			}
			break;
		case 5:
			switch (getSequence()) {
			case 5:
				if (event != 1)
					break;
				int x = getLeft() - getScrollX() + projectileOffsets[value][m_variant][0];
				int y = getTop() + projectileOffsets[value][m_variant][1];
				int destX = getStage().getHero().getLeft() + MathUtil.randomRange(-16, 16);
				int destY = getStage().getHero().getTop() - 32;
				BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
				if (effect == null)
					break;
				effect.setStage(0);
				effect.reset(MathUtil.angle(x, y, destX, destY), 3, destX, destY);
				getStage().addUi(effect);
				break;
			}
			break;
		}
	}

	public boolean isHittable() {
		// Type 0 columns 1 and 4, the states that onDamaged switches to, are not hittable. Type 3
		// is hittable only in sequences 1 and 2, and type 5 only in sequence 5.
		switch (value) {
		case 0:
			final int col = getSequence() % 6;
			return col != 1 && col != 4;
		case 1:
			switch (getSequence()) {
			case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 9:
				return false;
			default:
				return true;
			}
		case 2:
			switch (getSequence()) {
			case 1:
			case 3:
			case 4:
				return false;
			default:
				return true;
			}
		case 3:
			switch (getSequence()) {
			case 1:
			case 2:
				return true;
			default:
				return false;
			}
		case 4:
			return getSequence() == 0;
		case 5:
			return getSequence() == 5;
		default:
			return false;
		}
	}
	
	// monsters never move
	public boolean canMove() {
		return false;
	}
	
	public boolean isFrozen() {
		// Type 0 is frozen in every column of rows 3 and 4 (sequences 18 to 29) and in columns 1
		// and 4 of the other rows. Type 4 is frozen in every sequence after 0.
		switch (value) {
		case 0:
			final int row = getSequence() / 6;
			final int col = getSequence() % 6;
			return row == 3 || row == 4 || col == 1 || col == 4;
		case 1:
			switch (getSequence()) {
			case 4:
			case 9:
				return true;
			default:
				return false;
			}
		case 2:
			return getSequence() == 4;
		case 3:
			return getSequence() == 3 || getSequence() == 4;
		case 4:
			return getSequence() >= 1;
		case 5:
			return getSequence() >= 7;
		default:
			return false;
		}
	}
	
	public void onDamaged(int damage) {
		// For type 0, a monster in column 0 moves to column 1 and awards a random score. Columns
		// 2, 3 and 5 move to column 4, so sequence 8 (row 1, column 2) plays 10, and columns 1 and
		// 4 ignore further damage.
		switch (value) {
		case 0:
			final int row = getSequence() / 6;
			final int col = getSequence() % 6;
			if (col == 0) {
				// A bonus monster adjusts the counters directly, taking 6 off the target count and
				// adding a kill of 10, instead of going through onEnemyKilled.
				if (bonus) {
					getStage().getBattleField().decTarget(6);
					getStage().getBattleField().incKill(10);
				}
				else {
					getStage().getBattleField().onEnemyKilled(this, 0);
				}
				play(row * 6 + 1);
				awardRandomScore();
			}
			else if (col == 2 || col == 3 || col == 5) {
				play(row * 6 + 4);
				if (bonus) {
					// hitting a bonus monster costs 500 points
					getStage().getBattleField().getEffectLayer().addChild((Entity)BattlePools.spawnBattleMessage(getStage(), "\u5206\u6570 - 500", getLeft(), getTop()));
					getStage().getBattleField().addScore(-500);
					getStage().getBattleField().incKill(6);
					getStage().getBattleField().incKill(10);
				}
				else {
					getStage().getBattleField().onEnemyKilled(this, 0);
				}
			}
			break;
		case 1:
			switch (getSequence()) {
			case 2:
			case 3:
				getStage().getBattleField().onEnemyKilled(this, 0);
				play(4);
				break;
			case 7:
			case 8:
				getStage().getBattleField().onEnemyKilled(this, 0);
				play(9);
				break;
			}
			break;
		case 2:
			switch (getSequence()) {
			case 0:
				getStage().getBattleField().onEnemyKilled(this, 0);
				play(1);
				awardRandomScore();
				break;
			case 2:
				play(3);
				break;
			}
			break;
		case 3:
			switch (getSequence()) {
			case 1:
			case 2:
				getStage().getBattleField().onEnemyKilled(this, 0);
				play(3);
				break;
			}
			break;
		case 4:
			// Type 4 ignores hits of 40 or less; a stronger hit moves it to sequence 1 and its
			// leader to sequence 7.
			if (damage > 40) {
				awardRandomScore();
				play(1);
				m_leader.play(7);
			}
			break;
		case 5:
			// Type 5 switches to sequence 7 on any damage, whatever sequence it is in.
			awardRandomScore();
			play(7);
			break;
		default:
			break;
		}
	}
	
	public void onDetach() {
		super.onDetach();
	}
	
	public void renderContent(Painter painter) {
		super.renderContent(painter);
	}
	
	public void rewind() {
		// For type 0, column 5 leads to column 3 and column 3 to column 2. Together with
		// updateMovement, which sends column 0 to 5 and column 2 to 3, an idle row-0 monster runs
		// sequences 0, 5, 3, 2 and then 3, 2 on each later timeout.
		switch (value) {
		case 0:
			final int row = getSequence() / 6;
			final int col = getSequence() % 6;
			if (col == 3) {
				play(row * 6 + 2);
			}
			else if (col == 5) {
				play(row * 6 + 3);
			}
			break;
		case 1:
			switch (getSequence()) {
			case 1:
				play(2);
				break;
			case 6:
				play(7);
				break;
			}
			break;
		case 2:
			switch (getSequence()) {
			case 1:
				play(2);
				break;
			case 2:
			case 4:
				// setFrame(0) restarts the same sequence, so sequences 2 and 4 of type 2 loop.
				setFrame(0);
				break;
			case 3:
				play(4);
				break;
			case 5:
				play(0);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (getSequence()) {
			case 1:
				play(2);
				break;
			case 2:
				play(0);
				break;
			case 3:
				play(4);
				break;
			}
			break;
		case 4:
			switch (getSequence()) {
			case 1:
				play(2);
				break;
			}
			break;
		case 5:
			switch (getSequence()) {
			case 4:
				play(5);
				break;
			case 5:
				play(6);
				break;
			case 6:
				play(3);
				break;
			case 7:
				// If the target is frozen this monster hides; otherwise it plays 8 and swaps
				// places with the target in the parent's child list, which requires it to still be
				// attached.
				if (m_target.isFrozen()) {
					setVisible(false);
				}
				else
				{
					play(8);
					getScene().swapChildren(this, m_target);
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	public void updateMovement() {
		if (getLeft() < getScrollX() + GameScreen.getInstance().getWidth()) {
			// The margin is the hit box's left offset minus 12; for type 2 (offset -32) the
			// monster is removed once left < scrollX - 44, when its box ends 12 pixels left of the
			// view.
			if (getLeft() < getScrollX() + hitBoxes[value][m_variant][0] - 12) {
				// scrolled out on the left
				removeFromScene();
				if (bonus)
					getStage().getBattleField().incKill(10);
			}
			else {
				if (value == 3 && getSequence() == 2) {
					// This runs on every tick while type 3 is in sequence 2, not only when the
					// timer expires.
					getStage().getSpriteLayer().tryApplyEffect(this, 100);
				}
				if (m_timer > 0) {
					--m_timer;
				}
				else {
					// The reload range is double the frameDelays entry, e.g. type 3 waits 40 to
					// 100 ticks instead of 20 to 50.
					m_timer = MathUtil.randomRange(frameDelays[value][0] * 2, frameDelays[value][1] * 2);
					switch (value) {
					case 0:
						final int row = getSequence() / 6;
						final int col = getSequence() % 6;
						if (col == 0) {
							play(row * 6 + 5);
						}
						else if (col == 2) {
							play(row * 6 + 3);
						}
						break;
					case 1:
						switch (getSequence()) {
						case 0:
							play(1);
							break;
						case 2:
						case 7:
							setFrame(0);
							break;
						case 5:
							play(6);
							break;
						}
						break;
					case 2:
						switch (getSequence()) {
						case 0:
							play(5);
							break;
						}
						break;
					case 3:
						switch (getSequence()) {
						case 0:
							play(1);
							break;
						}
						break;
					case 5:
						switch (getSequence()) {
						case 3:
							play(4);
							break;
						}
						break;
					}
				}
			}
		}
	}
	
	public boolean canTarget(Actor enemy) {
		// Only type 3 in sequence 2 can target. Its left edge, shifted by the map layer's scroll,
		// must lie strictly inside the enemy box: left 300 with scroll 100 gives 200, which passes
		// for a box at x 180 of width 40 but not for one at x 200.
		if (value == 3 && getSequence() == 2) {
			Rect rect = enemy.getSprite();
			// check if left edge of this monster lies between left and right edge of enemy
			int left = getLeft() - getStage().getBattleField().getMapLayer().getScrollX();
			return left > rect.x && left < rect.x + rect.width;
		}
		return false;
	}
	
	// gives a random reward to the player
	private void awardRandomScore() {
		// 10% bonus item, 30% 100 points, otherwise 50 points
		int rank = 0;
		int rand = MathUtil.random(100);
		if (rand < 10)
			rank = 2;
		else if (rand < 40)
			rank = 1;
		if (rank == 0) {
			getStage().getBattleField().getEffectLayer().addChild((Entity)BattlePools.spawnBattleMessage(getStage(), "\u5206\u6570 + 50", getLeft(), getTop()));
			getStage().getBattleField().addScore(50);
		}
		else if (rank == 1) {
			getStage().getBattleField().getEffectLayer().addChild((Entity)BattlePools.spawnBattleMessage(getStage(), "\u5206\u6570 + 100", getLeft(), getTop()));
			getStage().getBattleField().addScore(100);
		}
		else {
			// Rank 2 adds no score here; it places a bonus entity in the effect layer instead.
			getStage().getBattleField().getEffectLayer().addChild((Entity)BattlePools.spawnBattleBonus(getStage(), 2, getLeft(), getTop(), 20));
		}
	}
}
