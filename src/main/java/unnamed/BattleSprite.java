/*
 * Drives one battle effect or projectile whose behaviour is chosen entirely by its type index
 * 0..15: spawn sets the type and loads resourceNames[type], the four-int reset aims it, and the
 * per-type branches in updateMovement, onMove, onFrameChanged, rewind, canTarget and onCollide
 * move it, animate it and apply damage. posX is read as a direction for MathUtil.cos/sin and posY
 * as the distance added per move, while the drawn position comes from getLeft/getTop. Several
 * types spawn further BattleSprites through BattlePools when they land or explode. spawnCounts is
 * shared by all instances and stays balanced only because clearState, run from onDetach, undoes
 * each spawn.
 */
package unnamed;

public class BattleSprite
    extends Actor {
  /**
   * Live count per type: spawn adds one and clearState subtracts one, so each spawn must be
   * matched by exactly one clearState.
   */
  public static int[] spawnCounts = new int[16];
  /**
   * Indexed by type; its 16 entries fix the valid type range to 0..15, matching spawnCounts, and
   * several types share one asset.
   */
  public static final String[] resourceNames =
      new String[] {
          "bat_ef2_02",
          "bat_ef2_02",
          "bat_ef3_01",
          "bat_ef4_01",
          "jiqiang",
          "char_boss2_effect01",
          "bat_ef2_02",
          "bat_ef3_01",
          "bat_ef4_02",
          "bat_ef4_011",
          "bat_ef3_01",
          "char_boss2_effect",
          "zidan",
          "enemy_zidan",
          "char_gtx_effect_guangsu",
          "char_gtx_effect_daodan"
  };
  /**
   * One row of five flags per type; rows 5 and 11 are true only at column 3, every other row is
   * all true.
   */
  public static final boolean[][] hitTable = new boolean[][] {
      {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      false, false, false, true, false}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      false, false, false, true, false}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
      , {
      true, true, true, true, true}
  };

  /**
   * While positive, the sprite is hidden and inactive; each isActive call consumes one tick, which
   * staggers groups of spawned effects.
   */
  private int pauseTicks;
  private int type;
  private boolean active3 = true;
  /**
   * Extra repeats of sequence 1 for type 8.
   */
  private int ammo;
  /**
   * Type 11's fall step: it grows by one each move, so the fall accelerates.
   */
  private int stepCount = 0;
  /**
   * Distance covered from the grid origin along the posX direction; advance sets it absolutely.
   */
  private int travelled;
  /**
   * Distance from the start to the target given to reset; types 14 and 15 stop there, and frame
   * progress is scaled against it.
   */
  private int maxTravel;
  /**
   * Animation sequence for type 13; value 3 also makes its collision spawn a blast.
   */
  private int variant;

  public void setAmmo(int ammo) {
    this.ammo = ammo;
  }

  public void setStage(int stage) {
    variant = stage;
  }

  /**
   * Call after spawn, since the switch reads type; x becomes the direction and y the per-move
   * speed, and maxTravel is measured from the current on-screen position to the target.
   */
  public void reset(int x, int y, int targetX, int targetY) {
    setPosY(y);
    setPosX(x);
    travelled = 0;
    maxTravel = (int) MathUtil.distance(targetX, targetY, getLeft(), getTop());
    switch (type) {
      case 13:
        // The animation sequence comes from variant, so setStage must be called before reset.
        play(variant);
        break;
      case 14:
        setDirection(1);
        break;
      case 15:
        setDirection(4);
    }
  }

  public int getTravelled() {
    return travelled;
  }

  public int getMaxTravel() {
    return maxTravel;
  }

  /**
   * Places the sprite distance units from its grid origin along the posX direction, so callers
   * pass a cumulative distance, not a step. With travelled 10 and a cosine of 1024, dx = 10 * 1024
   * >> 10 = 10.
   */
  public void advance(int distance) {
    travelled = distance;
    // fixed-point trigonometry with 10 fractional bits
    int dx = travelled * MathUtil.cos(getPosX()) >> 10;
    int dy = travelled * MathUtil.sin(getPosX()) >> 10;
    setPosition(getGridX() + dx, getGridY() + dy);
  }

  public BattleSprite() {
    super(null, null, 0, 0);
  }

  /**
   * Only read by type 7, whose damage becomes 200 when set; spawn clears it.
   */
  private boolean powered;

  public void setPowered(boolean powered) {
    this.powered = powered;
  }

  /**
   * type must be 0..15 because it indexes resourceNames and spawnCounts. The sprite stays disabled
   * until clearState re-enables it.
   */
  public void spawn(BattleScene stage, int type, int x, int y) {
    this.type = type;
    powered = false;
    reset(stage, Assets.load(resourceNames[type]), x, y);
    setEnabled(false);
    spawnCounts[type]++;
  }

  /**
   * Type 8 plays sequence 0, then repeats sequence 1 once per ammo before sequence 2 and removal:
   * with ammo 3, sequence 1 runs four times. Type 11 loops sequences 1 and 3 while its frame hooks
   * move it; types 12..15 are left for their movement code to remove; all others are removed.
   */
  public void rewind() {
    if (type == 8) {
      switch (getSequence()) {
        case 0:
          play(1);
          break;
        case 1:
          if (ammo > 0) {
            ammo--;
            setFrame(0);
          }
          else {
            play(2);
          }
          break;
        case 2:
          removeFromScene();
      }
    }
    else if (type == 11) {
      switch (getSequence()) {
        case 0:
          // Type 11 restarts just above the top edge before its descent.
          setPosition(getLeft(), -10);
          play(1);
          break;
        case 1:
          setFrame(0);
          break;
        case 2:
          play(3);
          break;
        case 3:
          setFrame(0);
      }
    }
    else if (type >= 12 && type <= 15) {
    }
    else {
      removeFromScene();
    }
  }

  public void setPauseTicks(int pauseTicks) {
    this.pauseTicks = pauseTicks;
  }

  public boolean isVisible() {
    return super.isVisible() && pauseTicks <= 0;
  }

  /**
   * Each call while paused uses up one tick: after setPauseTicks(2) the first two calls return
   * false.
   */
  public boolean isActive() {
    if (pauseTicks > 0) {
      pauseTicks--;
      return false;
    }
    return super.isActive();
  }

  public void onAttach() {
    super.onAttach();
    // Type 9 starts the aim indicator only when canBeTargeted accepts the cost of upgrade 0 at its
    // current level.
    if (type == 9) {
      int effectId = 0;
      int upgradeCost = SaveData.getUpgradeCost(effectId,
                                                SaveData.upgradeLevels[SaveData.
                                                itemTypes[effectId]]);
      if (canBeTargeted(upgradeCost)) {
        getStage().getAimIndicator().startFiring();
      }
    }
  }

  public void updateMovement() {
    if (!canMove()) {
      return;
    }
    // Types 12 and 13 fly until their top reaches the screen height (13 stops 28 pixels earlier);
    // 14 and 15 stop at maxTravel and explode. A posY at or below 0 leaves any type still.
    if (type >= 12 && type <= 15) {
      switch (type) {
        case 12:
          if (getPosY() > 0) {
            if (getTop() < GameScreen.getInstance().getHeight()) {
              advance(getTravelled() + getPosY());
            }
            else {
              removeFromScene();
            }
          }
          break;
        case 13:
          if (getPosY() > 0) {
            if (getTop() < GameScreen.getInstance().getHeight() - 28) {
              advance(getTravelled() + getPosY());
            }
            else {
              removeFromScene();
            }
          }
          break;
        case 14:
          if (getPosY() > 0) {
            if (travelled < maxTravel) {
              // Capped so the last step lands on the target: travelled 90, speed 20, maxTravel 100
              // gives 100, and the next call explodes.
              advance(Math.min(travelled + getPosY(), maxTravel));
            }
            else {
              spawnExplosion();
            }
          }
          break;
        case 15:
          if (getPosY() > 0) {
            if (travelled < maxTravel) {
              advance(Math.min(travelled + getPosY(), maxTravel));
            }
            else {
              spawnExplosion();
            }
          }
      }
    }
    else if (getPosY() > 0) {
      // Other types step by posY along the posX direction from where they are, instead of from the
      // grid origin.
      translate(
          getPosY() * MathUtil.cos(getPosX()) >> 10,
          getPosY() * MathUtil.sin(getPosX()) >> 10,
          0, 0);
    }
  }

  /**
   * Only types 12..15 react; type 14 leaves a type 8 effect with ammo 3, so it fires four times,
   * and type 15's blast comes from onDetach.
   */
  public void spawnExplosion() {
    if (type >= 12 && type <= 15) {
      switch (type) {
        case 14:
          int posX = getLeft();
          int posY = getTop();
          BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 8, posX, posY);
          if (effect != null) {
            effect.setAmmo(3);
            getStage().getBattleField().addItem(effect);
          }
      }
      removeFromScene();
    }
  }

  /**
   * Frames follow flight progress from MathUtil.scale. Type 12 holds at frame 2 and then tries a
   * 20..25 effect on every move; 13 does the same from frame 3 with 10..20; 15 switches sequence
   * instead of frame.
   */
  public void onMove(int oldX, int oldY) {
    if (type >= 12 && type <= 15) {
      switch (type) {
        case 12:
          if (getFrame() < 2) {
            setFrame(Math.min(2, MathUtil.scale(getTravelled(), getMaxTravel(), 3)));

          }
          else {
            getStage().getSpriteLayer().tryApplyEffect(this, MathUtil.randomRange(20, 25));
          }
          break;
        case 13:
          setFrame(Math.min(3, MathUtil.scale(getTravelled(), getMaxTravel(), 4)));
          if (getFrame() >= 3) {
            getStage().getSpriteLayer().tryApplyEffect(this, MathUtil.randomRange(10, 20));
          }
          break;
        case 14:
          if (canMove()) {
            setFrame(Math.min(3, MathUtil.scale(getTravelled(), getMaxTravel(), 4)));

          }
          break;
        case 15:
          play(Math.min(3, MathUtil.scale(getTravelled(), getMaxTravel(), 4)));
      }

    }
    else {
      super.onMove(oldX, oldY);
    }
  }

  /**
   * Type 15 shakes the field and drops four type 7 blasts within 32 pixels, delayed 0..3 ticks so
   * they appear one after another. clearState runs for every type, balancing spawnCounts.
   */
  public void onDetach() {
    if (type == 15) {
      int posX = getLeft();
      int posY = getTop();
      getStage().getBattleField().startShake(10, 90);
      for (int i = 0; i < 4; i++) {
        BattleSprite ef = BattlePools.spawnBattleEffect(getStage(), 7,
                                                 posX + MathUtil.randomRange(-32, 32),
                                                 posY + MathUtil.randomRange(-32, 32));
        if (ef != null) {
          ef.setPauseTicks(i);
          getStage().getBattleField().addItem(ef);
        }
      }
    }
    clearState();
  }

  /**
   * oldFxIndex 0 starts a shake unless the field already has enough shake frames left, and
   * startFrame 2 is where damage lands. Damage comes from SaveData upgrade costs: upgrade 3 at
   * level 0 for type 6, upgrade 1 at its current level for type 7 (200 when powered), and upgrade
   * 2 for type 8 on frame 1 of each repeat of sequence 1.
   */
  public void onFrameChanged(int oldFxIndex, int startFrame) {
    if (type == 6) {
      // No new shake while the field still has nine or more shake frames left.
      if (oldFxIndex == 0 && getStage().getBattleField().getShakeFrames() < 9) {
        getStage().getBattleField().startShake(12, 90);
      }
      if (startFrame == 2) {
        applyEffect(SaveData.getUpgradeCost(3, 0));
        getStage().getBattleField().getUiLayer().removeAllChildren();
      }
    }
    else if (type == 7) {
      if (oldFxIndex == 0 && getStage().getBattleField().getShakeFrames() < 7) {
        getStage().getBattleField().startShake(8, 90);
      }
      if (startFrame == 2) {
        int upgradeId = 1;
        int damage = SaveData.getUpgradeCost(upgradeId,
                                             SaveData.upgradeLevels[SaveData.itemTypes[upgradeId]
                                             ]);
        if (powered) {
          damage = 200;
        }
        applyEffect(damage);
      }
    }
    else if (type == 8) {
      switch (getSequence()) {
        case 1:
          if (startFrame == 1) {
            int upgradeId = 2;
            applyEffect(SaveData.getUpgradeCost(upgradeId,
                                                SaveData.upgradeLevels[SaveData.itemTypes[upgradeId]
                ]));
          }
      }
    }
    else if (type == 10) {
      if (oldFxIndex == 0 && getStage().getBattleField().getShakeFrames() < 7) {
        getStage().getBattleField().startShake(8, 90);
      }
      if (startFrame == 2) {
        getStage().getSpriteLayer().tryApplyEffect(this, MathUtil.randomRange(150, 200));
      }
    }
    else if (type == 11) {
      // Type 11 drops by a growing step in sequence 1 until its top passes 45, drifts 4 per frame
      // in sequence 2, and speeds up again in sequence 3 until it reaches 240.
      switch (getSequence()) {
        case 1:
          if (getTop() < 45) {
            setPosition(getLeft(), getTop() + stepCount);
            stepCount++;
          }
          else {
            setPosition(getLeft(), getTop() + stepCount);
            stepCount++;
            play(2);
          }
          break;
        case 2:
          setPosition(getLeft(), getTop() + 4);
          break;
        case 3:
          if (getTop() < 240) {
            setPosition(getLeft(), getTop() + stepCount);
            stepCount++;
          }
          else {
            // Six type 1 effects scatter in random directions at speed 4, delayed 0, 2, ..., 10
            // ticks, with a shake on every other one (three in total).
            for (int i = 0; i < 6; i++) {
              BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 1,
                  getLeft() + MathUtil.randomRange( -24, 24),
                  getTop() + MathUtil.randomRange( -24, 24));
              if (effect != null) {
                effect.setPosX(MathUtil.random(360));
                effect.setPosY(4);
                effect.setPauseTicks(i * 2);
                getStage().addUi(effect);
              }
              if (i % 2 == 0) {
                getStage().getBattleField().startShake(10, 90);
              }
            }
            getStage().getSpriteLayer().tryApplyEffect(this, MathUtil.randomRange(80, 100));
            removeFromScene();
          }
      }

    }
    else {
      super.onFrameChanged(oldFxIndex, startFrame);
    }
  }

  /**
   * Collision box centred on the sprite; types 14, 15 and those below 6 have none and get null, so
   * callers must route them away, as canTarget does.
   */
  public Rect getSprite() {
    if (type == 6) {
      return Geometry.rect(getLeft() - 16, getTop() - 16, 32, 32);
    }
    else if (type == 7) {
      return Geometry.rect(getLeft() - 40, getTop() - 30, 80, 60);
    }
    else if (type == 8) {
      return Geometry.rect(getLeft() - 24, getTop() - 16, 48, 32);
    }
    else if (type == 9) {
      return Geometry.rect(getLeft() - 4, getTop() - 4, 8, 8);
    }
    else if (type == 10) {
      return Geometry.rect(getLeft() - 40, getTop() - 30, 80, 60);
    }
    else if (type == 11) {
      return Geometry.rect(getLeft() - 32, getTop() - 32, 64, 64);
    }
    else if (type == 12 || type == 13) {
      return Geometry.rect(getLeft() - 2, getTop() - 2, 4, 4);
    }
    System.out.println("Error! No Collide Bounds!");
    return null;
  }

  /**
   * Area types 6..11 need box overlap; types 12 and 13 hit only when their single point lies
   * inside the target's box. Non-hittable targets never match.
   */
  public boolean canTarget(Actor sprite) {
    if ( (type == 6) || (type == 7) || (type == 8) || (type == 9) ||
        (type == 10) || (type == 11)) {
      if (sprite.isHittable()) {
        return getSprite().intersects(sprite.getSprite());
      }
      return false;
    }
    else if (type == 12 || type == 13) {
      if (sprite.isHittable()) {
        return sprite.getSprite().contains(getLeft(), getTop());
      }
      return false;
    }
    return false;
  }

  public void onCollide(Actor sprite) {
    // Only type 13 reacts; it always disappears, and variant 3 also leaves two staggered type 7
    // blasts.
    if (type == 13) {
      if (variant == 3) {
        // The x value is moved from the screen into the item layer's (map) coordinates.
        int posX = getLeft() + getStage().getBattleField().getItemLayer().getScrollX();
        int posY = getTop();
        getStage().getBattleField().startShake(10, 90);
        for (int i = 0; i < 2; i++) {
          BattleSprite ef = BattlePools.spawnBattleEffect(getStage(), 7,
                                                   posX + MathUtil.randomRange(-32, 32),
                                                   posY + MathUtil.randomRange(-32, 32));
          if (ef != null) {
            ef.setPauseTicks(i);
            getStage().getBattleField().addItem(ef);
          }
        }
      }
      removeFromScene();
    }
  }

  /**
   * Returns the sprite to its blank state, while powered is left for spawn to clear. It must run
   * once per spawn because it decrements spawnCounts for the current type before type is zeroed.
   */
  public void clearState() {
    spawnCounts[type]--;
    pauseTicks = 0;
    type = 0;
    ammo = 0;
    stepCount = 0;
    travelled = 0;
    maxTravel = 0;
    variant = 0;
    setPosY(0);
    setEnabled(true);
  }

}
