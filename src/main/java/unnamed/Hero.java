package unnamed;

/**
 * The player, standing at the bottom of the screen in the sprite layer. Sequences of char_gtx: 0
 * idle, 1 gun raised, 2 gun firing, 3 gun lowered, 4 missile, 5 laser, 6 bomb, 7 hit, 8 death, 9
 * walk. The sight can move only in 0, 2 and 9 (AimIndicator.getPosY). The aim direction 0..5 is
 * Actor.setDirection, and the weapons are BattleSprites placed at map coordinates in the item layer.
 */
public class Hero extends Actor {
	private boolean gunOn;
	private int fireTimer;
	private boolean moved;

	public Hero(BattleScene scene, int x, int y) {
		super(scene, Assets.load("char_gtx"), x, y);
		// step of Actor.move for left and right
		setPosY(4);
		setHealth(SaveData.getDefaultLimit());
	}

	/**
	 * The machine gun fires at the sight once per interval while it is on; the interval falls with
	 * the gun's upgrade level (4, 3, 2, 1 ticks).
	 */
	public void updateAttack() {
		if (gunOn && getSequence() == 2 && --fireTimer <= 0) {
			fireTimer = SaveData.upgradeAmounts[0][SaveData.upgradeLevels[SaveData.itemTypes[0]]];
			launch(9, getStage().getAimIndicator().getLeft(), getStage().getAimIndicator().getTop());
		}
	}

	// walking stops on the first tick without a move
	public void updateState() {
		if (!moved && getSequence() == 9) {
			play(0);
		}
		moved = false;
	}

	public void onMove(int x, int y) {
		moved = true;
		if (getSequence() == 0) {
			play(9);
		}
	}

	// keeps the hero on the screen
	public void setBounds(int left, int top, int width, int height) {
		super.setBounds(Math.max(16, Math.min(GameScreen.getInstance().getWidth() - 16, left)), top, width, height);
	}

	/**
	 * 0 toggles the machine gun, 1 fires a missile (one gem), 2 the laser (one gold). Missile and
	 * laser fly from the hero to the sight at the speed of their upgrade row.
	 */
	public void handleCommand(int command) {
		if (!canMove()) {
			return;
		}
		if (command == 0) {
			gunOn = !gunOn;
			if (getSequence() <= 3 || getSequence() == 9) {
				play(gunOn ? 1 : 3);
			}
		} else if (getSequence() <= 3 || getSequence() == 9) {
			if (command == 1 && SaveData.gems > 0) {
				SaveData.gems--;
				fire(15, SaveData.upgradeAmounts[1][SaveData.upgradeLevels[SaveData.itemTypes[1]]]);
				play(4);
			} else if (command == 2 && SaveData.gold > 0) {
				SaveData.gold--;
				fire(14, SaveData.upgradeAmounts[2][SaveData.upgradeLevels[SaveData.itemTypes[2]]]);
				play(5);
			}
			getStage().getMenuPanel().refreshIcons();
		}
	}

	/**
	 * The bomb (one ammo): a flash, then a 5x5 grid of blasts 48 px apart over the screen, rippling
	 * out from the top-left corner.
	 */
	public void dropBomb() {
		if (canMove() && (getSequence() <= 3 || getSequence() == 9) && SaveData.ammo > 0) {
			SaveData.ammo--;
			getStage().getMenuPanel().refreshIcons();
			GameScreen.getInstance().getScene().addChild(new ClearEffect());
			for (int i = 0; i < 25; i++) {
				BattleSprite blast = launch(6, 24 + 48 * (i % 5), 24 + 48 * (i / 5));
				if (blast != null) {
					blast.setPauseTicks(i % 5 + i / 5);
				}
			}
			play(6);
		}
	}

	// x, y on the screen; the weapon is placed at map coordinates
	private BattleSprite launch(int type, int x, int y) {
		BattleSprite weapon = BattlePools.spawnBattleEffect(getStage(), type, x + getStage().getBattleField().getMapLayer().getScrollX(), y);
		if (weapon != null) {
			getStage().getBattleField().addItem(weapon);
		}
		return weapon;
	}

	private void fire(int type, int speed) {
		int x = getStage().getAimIndicator().getLeft() + getStage().getBattleField().getMapLayer().getScrollX();
		int y = getStage().getAimIndicator().getTop();
		BattleSprite weapon = launch(type, getLeft(), getTop() - 40);
		if (weapon != null) {
			weapon.reset(MathUtil.angle(weapon.getLeft(), weapon.getTop(), x, y), speed, x, y);
		}
	}

	public void resetState() {
		gunOn = false;
		play(0);
	}

	// not hit again while it flinches (sequence 7)
	public boolean isHittable() {
		return canMove() && getSequence() != 7;
	}

	public boolean canMove() {
		return isActive() && getHealth() > 0;
	}

	public Rect getSprite() {
		return scratchRect.set(getLeft() - 16, getTop() - 56, 32, 56);
	}

	/**
	 * Armour (upgrade line 0, SaveData.getCurrentPrice 100..200) scales the damage down to a half.
	 * Every hit counts against the no-hit medal (slot 11).
	 */
	protected void onDamaged(int damage) {
		takeDamage(damage * 100 / SaveData.getCurrentPrice());
		getStage().getBattleField().incKill(11);
	}

	public void onHealthChanged() {
		if (getHealth() <= 0) {
			gunOn = false;
			play(8);
		} else {
			play(7);
		}
	}

	// end of a sequence: 0, 2 and 9 loop; the death ends the level (StageScene.retry)
	public void rewind() {
		switch (getSequence()) {
		case 1:
			play(2);
			break;
		case 3:
			play(0);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			play(gunOn ? 2 : 0);
			break;
		case 8:
			getStage().getBattleField().retry();
			break;
		default:
			super.rewind();
		}
	}
}
