/*
 * Drives a boss that walks in from the right of the view and then alternates between side-to-side
 * moves and shot volleys. Animation callbacks chain its behavior: onDelayEnd steps the entry walk
 * and picks an attack, rewind loops a sequence or switches to the next one, and onFrameChanged
 * moves the boss, spawns trail effects and fires shots on set frames. rewind writes targetX before
 * sequences 5 and 7 read it. charging turns true when the walk ends, and only then can the boss be
 * hit. When its health reaches zero it leaves the scene and scatters eight effects.
 */
package unnamed;

public class BossEnemy extends Boss
{
	/**
	 * Set once the entry walk reaches its stop point and never cleared here; isHittable depends on
	 * it.
	 */
	private boolean charging = false;
	/**
	 * World x that sequences 5 and 7 move toward, chosen in rewind when sequence 9 or 10 is
	 * current.
	 */
	private int targetX;
	/**
	 * Each row holds the x and y offset from the boss and the first argument to reset. Odd frames
	 * 1..15 choose the rows in order, so the pattern sweeps out and back.
	 */
	private static final int[][] shotOffsets = {{-15, -54, 90}, {-38, -55, 130}, {-65, -65, 170}, {-38, -55, 130}, {-15, -54, 90}, {11, -56, 50}, {36, -64, 10}, {11, -56, 50}};
	/**
	 * Reused by getBodyBox, so each call overwrites the previous result.
	 */
	public Rect bodyBox = new Rect();
	
	public BossEnemy(BattleScene scene)
	{
		// Starts 360 px right of the map's scroll x at y 160, with sequence 2 (the entry walk)
		// playing.
		super(scene, 1, Assets.load("char_boss3"), scene.getBattleField().getMapLayer().getScrollX() + 360, 160);
		play(2);
	}
	
	public Rect getBodyBox()
	{
		// A 72 by 40 box centered on the boss's x, spanning 70 to 30 px above its top coordinate;
		// getSprite builds the same box in scratchRect.
		return bodyBox.set(getLeft() - 36, getTop() - 70, 72, 40);
	}

	@Override
	public Rect getSprite()
	{
		return scratchRect.set(getLeft() - 36, getTop() - 70, 72, 40);
	}
	
	@Override
	public boolean canTarget(Actor enemy)
	{
		if (enemy.isHittable())
		{
			// Contact is tested against the body box and only for hittable actors.
			return getBodyBox().intersects(enemy.getSprite());
		}

		return false;
	}
	
	@Override
	public void onDamaged(int hits)
	{
		super.onDamaged(hits);
		takeDamage(hits);
		return;
	}

	@Override
	public boolean isHittable()
	{
		// Damage can land only after the entry walk has ended and while health remains.
		return charging && getHealth() > 0;
	}
	
	@Override
	public void onHealthChanged()
	{
		if (getHealth() <= 0)
		{
			// mainBoss decides whether this death clears the board and ends the stage; otherwise
			// the boss only leaves the scene.
			if (mainBoss)
			{
				getStage().getBattleField().clearBoard();
				getStage().getBattleField().endStage();
			}

			getScene().removeChild(this);
			play(1);
			for (int i = 0; i < 8; i++)
			{
				// The pool may return null, and that effect is then skipped; each one spawned is
				// moved to a random x below 360 at y 8.
				BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 1, getLeft() + MathUtil.randomRange(-24, 24), getTop() + MathUtil.randomRange(-48, 0));
				if (effect != null)
				{
					effect.setPosX(MathUtil.random(360));
					effect.setPosY(8);
					getStage().addEntity(effect);
				}
			}
		}
		

		return;
	}
	
	@Override
	public void onDelayEnd()
	{
		// A dead boss ignores delay ends.
		if (getHealth() <= 0)
		{
			return;
		}

		switch(getSequence())
		{
		case 0x0:
			play(4);
			break;

		case 0x1:
			// Picks attack 10 when MathUtil.random(2) is nonzero, otherwise 9.
			play(MathUtil.random(2) != 0 ? 10 : 9);
			break;
		case 0x2:
			if (!charging)
			{
				// Walks 1 px left per delay end until within 120 px of the scroll x; from the
				// spawn point at scroll + 360 that takes 240 steps.
				if (getLeft() > getStage().getBattleField().getMapLayer().getScrollX() + 120)
				{
					setPosition(getLeft() - 1, getTop());
				}
				else
				{
					// Ends the walk: the boss becomes hittable, waits 30 and plays sequence 3.
					charging = true;
					setDelay(30);
					getStage().getBattleField().checkTransition();
					play(3);
				}
			}
			break;

		default:
			return;
		}
	}
	
	@Override
	public void rewind()
	{
		switch (getSequence())
		{
			// Sequences 2, 5 and 7 loop from frame 0; 3 leads to 4, and 4, 6 and 8 return to 1.
			case 0x2:
				setFrame(0);
				break;
			
			case 0x4:
				play(1);
				break;
			
			case 0x5:
			case 0x7:
				setFrame(0);
				break;
			
			case 0x6:
			case 0x8:
				play(1);
				break;
			
			case 0x3:
				play(4);
				break;
			
			case 0x9:
			case 10:
				// Target x lies between 24 and width - 24 on screen, converted to map x by adding
				// the scroll; a width of 240 gives 24 to 216 past the scroll.
				targetX = MathUtil.randomRange(24, GameScreen.getInstance().getWidth() - 24) + getStage().getBattleField().getMapLayer().getScrollX();
				// A target to the left plays 5 and one to the right plays 7; if it equals the
				// current x, no new sequence is played.
				if (getLeft() > targetX)
				{
					play(5);
				}
				else
				{
					if (getLeft() < targetX)
					{
						play(7);
					}
				}
				break;
			
			default:
				return;
		}
	}
	
	@Override
	public void onFrameChanged(int oldFrame, int newFrame)
	{
		switch (getSequence())
		{
			case 0x2:
				// A trail effect spawns on every fourth frame change, keyed by the frame being
				// left.
				if (oldFrame % 4 == 0)
				{
					getStage().addEntity(new BossEffect(getStage(), getLeft(), getTop(), 0x0, 0x0));
				}
				break;
			
			case 0x3:
			case 0x6:
				if (newFrame == 1)
				{
					getStage().addEntity(new BossEffect(getStage(), getLeft(), getTop(), 0x1, 0x0));
				}
				break;
			
			case 0x5:
				if (oldFrame % 4 == 0)
				{
					getStage().addEntity(new BossEffect(getStage(), getLeft(), getTop(), 0x0, 0x0));
				}
				// Moves 4 px per frame change and stops only once left is at or past targetX, so
				// it can overshoot by up to 3 px: from 100 toward 90 it steps to 96, 92 and 88,
				// then plays 6.
				if (getLeft() > targetX)
				{
					setPosition(getLeft() - 4, getTop());
				}
				else
				{
					play(6);
				}
				break;
			
			case 0x7:
				if (oldFrame % 4 == 0)
				{
					// The last argument is 2 for the rightward sequences 7 and 8 and 0 for the
					// leftward ones.
					getStage().addEntity(new BossEffect(getStage(), getLeft(), getTop(), 0x0, 0x2));
				}
				if (getLeft() < targetX)
				{
					setPosition(getLeft() + 4, getTop());
				}
				else
				{
					play(8);
				}
				break;
			
			case 0x8:
				if (newFrame == 1)
				{
					getStage().addEntity(new BossEffect(getStage(), getLeft(), getTop(), 0x1, 0x2));
				}
				break;
				
			case 0x9:
				if (newFrame == 4)
				{
					// At frame 4 an effect of kind 10 appears at the boss's screen x (map x minus
					// scroll), 32 px above the hero's top, on the UI layer.
					BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 10, getLeft() - getStage().getBattleField().getMapLayer().getScrollX(), getStage().getHero().getTop() - 32);
					if (effect != null)
					{
						getStage().addUi(effect);
					}
				}
				break;
			
			case 10:
				// Only odd new frames 1..15 fire, and (newFrame - 1) >> 1 maps them to rows 0..7.
				if (newFrame < 1 || newFrame > 15 || (newFrame & 0x1) != 0x1)
				{
					break;
				}

				int index = newFrame - 1 >> 1;
				// For example, newFrame 5 gives index 2, which means offset (-65, -65) and reset
				// argument 170.
				int shotX = getLeft() + shotOffsets[index][0] - getScrollX();
				int shotY = getTop() + shotOffsets[index][1];
				// The aim point varies by up to 64 px to either side of the hero and sits 32 px
				// above its top.
				int aimX = getStage().getHero().getLeft() + MathUtil.randomRange(-64, 64);
				int aimY = getStage().getHero().getTop() - 32;

				BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, shotX, shotY);
				if (shot != null)
				{
					// Shots are set to stage 2 with 6 as the second reset argument and added to
					// the UI layer.
					shot.setStage(2);
					shot.reset(shotOffsets[index][2], 6, aimX, aimY);
					getStage().addUi(shot);
				}
				break;
			
			default:
				return;
		}
	}
}
