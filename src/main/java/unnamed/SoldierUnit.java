/*
 * An enemy unit of one of four types, run as a per-type state machine over animation sequence
 * numbers. Numbers 0 to 3 mean walk, fire, hit and dead, except for flying soldiers, which use 0
 * to 7. spawn loads the frames and sets speed, health, cooldown and the animState tag. In
 * onDelayEnd each type checks the screen bounds, moves, and counts its cooldown down to start a
 * fire sequence; onFrameChanged launches shots when a fire sequence reports event 2, and rewind
 * picks what plays next. onHealthChanged plays the hit or death sequence and drops a bonus, and
 * the end of the death sequence removes the unit and reports the kill.
 */
package unnamed;

public class SoldierUnit extends StatusSprite {
    public static final int TYPE_FOOT = 0;
    public static final int TYPE_FLY_MAN = 1;
    public static final int TYPE_FLY_SOLDIER = 2;
    public static final int TYPE_TRUCK = 3;

    public static final int STATE_WALK = 0;
    public static final int STATE_FIRE = 1;
    public static final int STATE_HIT = 2;
    public static final int STATE_DEAD = 3;

    /**
     * All three arrays are indexed by type. moveSpeeds gives each type's starting step, and
     * rangeMin and rangeMax bound the random cooldown, which resetCooldown divides by that type's
     * speed.
     */
    public static final int[] moveSpeeds = {3, 2, 3, 5};
    public static final int[] rangeMin = {40, 0, 55, 50};
    public static final int[] rangeMax = {70, 1, 65, 60};

    /**
     * Indexed by type, then by variant minus one, so foot units and trucks have variants 1 to 4
     * and the two flying types have 1 and 2.
     */
    public static final String[][] animFrames = {
            {"feiting1", "feiting2", "feiting3", "feiting4"},
            {"flyman1", "flyman2"},
            {"feixingbing1", "feixingbing2"},
            {"motuoche1", "motuoche2", "motuoche3", "motuoche4"}
    };

    private int variant;
    private int cooldown;
    private int facing;
    private int shotSequence;
    /**
     * A per-type tag set in spawn: 2 for foot units, 3 for flying men, 4 for flying soldiers and 5
     * for trucks. It goes to incTarget on spawn and to onEnemyKilled on death; it is not an
     * animation sequence.
     */
    private int animState;
    private int driftY;
    private int heading;
    private int moveTimer;
    private int trailX;
    private int trailY;
    private int subStep;
    private int hits;
    /**
     * The landing height of a flying soldier, taken from the facing argument of spawn.
     */
    private int targetY;
    private boolean landed;
    /**
     * -1 means no pending action. A value of 0 or more opens a dialog once the unit is in range,
     * and until then the unit cannot be hit.
     */
    private int pendingAction;

    public static final int[] dropThresholds = {40, 60, 75, 90, 100};

    public SoldierUnit() {
        super(null, null, 0, 0);
        setEnabled(true);
        setPendingAction(-1);
    }

    /**
     * value holds the type. The type's speed is stored through setPosY, and move later reads it
     * back with getPosY as the step size. Health grows with difficulty except for flying soldiers:
     * at difficulty 2 a foot unit or flying man gets 90 and a truck gets 60, while a flying
     * soldier always gets 50.
     */
    public void spawn(BattleScene battle, int type, int variant, int facing, int x, int y) {
        this.value = type;
        this.variant = variant;
        reset(battle, Assets.load(animFrames[type][variant - 1]), x, y);
        setPosY(moveSpeeds[type]);
        setFacing(facing);
        shotSequence = 0;
        resetCooldown();
        switch (type) {
            case TYPE_FOOT:
                this.driftY = MathUtil.random(3) - 1;
                setHealth(50 + 20 * battle.getBattleField().getDifficulty());
                animState = 2;
                break;
            case TYPE_FLY_MAN:
                setHealth(50 + 20 * battle.getBattleField().getDifficulty());
                hits = 0;
                shotSequence = 0;
                chooseTarget(false);
                animState = 3;
                break;
            case TYPE_FLY_SOLDIER:
                play(STATE_WALK);
                setHealth(50);
                // For a flying soldier the facing argument is the landing height; setFacing above
                // has already stored the same number as facing.
                targetY = facing;
                landed = false;
                // shotSequence is passed to every shot through setStage, so flying soldiers tag their
                // shots 3 and all other types tag theirs 0.
                shotSequence = 3;
                animState = 4;
                break;
            case TYPE_TRUCK:
                setHealth(40 + 10 * battle.getBattleField().getDifficulty());
                animState = 5;
                break;
        }
        // The unit stays disabled until onDetach re-enables it.
        setEnabled(false);
        getStage().getBattleField().incTarget(animState);
        getStage().getBattleField().incTarget(10);
    }

    /**
     * The result counts onDelayEnd calls, each of which takes one off. It divides by the base
     * speed in moveSpeeds, not by the current getPosY. For example, a foot unit's 40 to 70 divided
     * by 3 gives 13 to 23, and a truck's 50 to 60 divided by 5 gives 10 to 12. For flying men the
     * 0 to 1 range gives 0, and their cooldown is never read.
     */
    public void resetCooldown() {
        cooldown = MathUtil.randomRange(rangeMin[value], rangeMax[value]) / moveSpeeds[value];
    }

    /**
     * With fromEdge false, the target is a random point 60 to 240 px right of the scroll origin
     * and 80 to 160 px below it. With fromEdge true, it is 1000 px to the left for facing 0 or to
     * the right for facing 1, which sends the unit off screen. Speed is 2 toward a target on the
     * left and 5 toward one on the right, and moveTimer is the number of steps needed to arrive: a
     * target 150 px away on the right gives 30.
     */
    public void chooseTarget(boolean fromEdge) {
        int tx, ty;
        if (fromEdge) {
            if (facing == 0) {
                tx = getStage().getMapScrollX() - 1000;
                ty = getStage().getMapScrollY() + MathUtil.randomRange(40, 160);
            } else {
                tx = getStage().getMapScrollX() + 1000;
                ty = getStage().getMapScrollY() + MathUtil.randomRange(40, 160);
            }
        } else {
            tx = getStage().getMapScrollX() + MathUtil.randomRange(60, 240);
            ty = getStage().getMapScrollY() + MathUtil.randomRange(80, 160);
        }
        heading = MathUtil.angle(getLeft(), getTop(), tx, ty);
        int dist = (int) MathUtil.sqrt((long) ((tx - getLeft()) * (tx - getLeft()) + (ty - getTop()) * (ty - getTop())));
        setPosY(tx < getLeft() ? 2 : 5);
        moveTimer = dist / getPosY();
        play(STATE_WALK);
        setDirection(tx < getLeft() ? 2 : 3);
    }

    public void setFacing(int facing) {
        this.facing = facing;
        switch (value) {
            case TYPE_FOOT:
                play(STATE_WALK);
                setDirection(facing == 0 ? 2 : 3);
                break;
            case TYPE_TRUCK:
                play(STATE_WALK);
                setDirection(facing == 0 ? 2 : 3);
                break;
        }
    }

    /**
     * Each box is centred horizontally on getLeft and ends at getTop, so (getLeft, getTop) is the
     * unit's foot point. A foot unit at (200, 100) covers x 174 to 226 and y 67 to 100. An unknown
     * type returns null.
     */
    public Rect getSprite() {
        switch (value) {
            case TYPE_FOOT: return Geometry.rect(getLeft() - 26, getTop() - 33, 52, 33);
            case TYPE_FLY_MAN: return Geometry.rect(getLeft() - 13, getTop() - 43, 26, 43);
            case TYPE_FLY_SOLDIER: return Geometry.rect(getLeft() - 20, getTop() - 47, 40, 47);
            case TYPE_TRUCK: return Geometry.rect(getLeft() - 30, getTop() - 40, 60, 40);
            default: return null;
        }
    }

    /**
     * Foot units and trucks use checkLeftBound, and the two flying types use checkVisible; both
     * move the unit when it stays. Only sequence 0 (and landed sequence 1 for flying soldiers)
     * counts down or starts a fire, so a unit that is firing or hit neither counts down nor fires
     * again.
     */
    public void onDelayEnd() {
        switch (value) {
            case TYPE_FOOT: {
                checkLeftBound();
                // The player's left is offset by the map layer's scroll so it can be compared with
                // this unit's left.
                int targetX = getStage().getBattleField().getPlayer().getLeft() + getStage().getBattleField().getMapLayer().getScrollX();
                switch (getSequence()) {
                    case 0:
                        // While walking, the foot unit counts down its cooldown and fires only
                        // within 64 px horizontally of the player, measured in scrolled
                        // coordinates.
                        if (cooldown <= 0) {
                            if (Math.abs(getLeft() - targetX) <= 64) {
                                hits = 0;
                                play(STATE_FIRE);
                                resetCooldown();
                                this.driftY = MathUtil.random(3) - 1;
                                // After each volley the drift is rolled again, then forced down at
                                // a top of 40 or less and up at 120 or more, which steers foot
                                // units back toward that band.
                                if (getTop() <= 40) {
                                    this.driftY = 1;
                                } else if (getTop() >= 120) {
                                    this.driftY = -1;
                                }
                            }
                        } else {
                            cooldown--;
                        }
                        break;
                }
                break;
            }
            case TYPE_FLY_MAN: {
                checkVisible();
                switch (getSequence()) {
                    case 0:
                        // moveTimer, set by chooseTarget, counts the steps to the target. When it
                        // runs out, the unit starts a three-shot burst with subStep reset, and the
                        // fire sequence stops its movement.
                        moveTimer--;
                        if (moveTimer <= 0) {
                            subStep = 0;
                            play(STATE_FIRE);
                        }
                        break;
                }
                break;
            }
            case TYPE_FLY_SOLDIER: {
                checkVisible();
                int targetX = getStage().getBattleField().getPlayer().getLeft() + getStage().getBattleField().getMapLayer().getScrollX();
                switch (getSequence()) {
                    case 0:
                    case 1:
                        if (cooldown <= 0) {
                            if (Math.abs(getLeft() - targetX) <= 64) {
                                // An airborne unit (0) switches to 2 and a landed one (1) switches
                                // to 3; both are fire sequences that onFrameChanged handles.
                                play(getSequence() == STATE_WALK ? STATE_HIT : 3);
                                resetCooldown();
                            }
                        } else {
                            cooldown--;
                        }
                        break;
                }
                break;
            }
            case TYPE_TRUCK: {
                checkLeftBound();
                switch (getSequence()) {
                    case 0:
                        if (cooldown <= 0) {
                            // Trucks fire on cooldown alone, with no distance check against the
                            // player.
                            play(STATE_FIRE);
                            resetCooldown();
                        } else {
                            cooldown--;
                        }
                        break;
                }
                break;
            }
        }
    }

    /**
     * Removes the unit only once it is more than 32 px past the view edge it travels toward. With
     * scrollX 100 and width 240, facing 0 is removed at a left below 68 and facing 1 at a left
     * above 372, so a unit still coming in from the other side is kept.
     */
    public void checkLeftBound() {
        int margin = 32;
        int scrollX = getScrollX();
        int right = scrollX + GameScreen.getInstance().getWidth();
        if (facing == 0 && getLeft() < scrollX - margin) {
            removeFromScene();
        } else if (facing == 1 && getLeft() > right + margin) {
            removeFromScene();
        } else {
            attackOrFire();
        }
    }

    /**
     * Removes a flier that is more than 32 px outside either edge, so after chooseTarget(true) it
     * is dropped once it leaves the view.
     */
    public void checkVisible() {
        int margin = 32;
        int scrollX = getScrollX();
        int right = scrollX + GameScreen.getInstance().getWidth();
        if (getLeft() < scrollX - margin || getLeft() > right + margin) {
            removeFromScene();
        } else {
            attackOrFire();
        }
    }

    public void attackOrFire() {
        // moveInDirection runs in both branches. A pending action opens its dialog once, the first
        // tick the unit is in range, and is then cleared.
        if (pendingAction >= 0) {
            moveInDirection();
            if (isInAttackRange()) {
                GameScreen.getInstance().getScene().addChild((Entity) new DialogPanel(2, pendingAction));
                setPendingAction(-1);
            }
        } else {
            moveInDirection();
        }
    }

    /**
     * Flying soldiers count as in range once their top passes 30. Other types need their left
     * strictly inside the view inset by 16 px: with scrollX 100 and width 240, that is 117 to 323.
     */
    public boolean isInAttackRange() {
        if (value == TYPE_FLY_SOLDIER) {
            return getTop() > 30;
        }
        int margin = 16;
        int scrollX = getScrollX();
        int right = scrollX + GameScreen.getInstance().getWidth();
        return getLeft() > scrollX + margin && getLeft() < right - margin;
    }

    /**
     * Nothing moves unless canMove allows it for the current sequence. Foot units step
     * horizontally by the speed and vertically by driftY, flying men follow heading, and trucks
     * use the base move in their current direction.
     */
    public void move(int dir) {
        if (!canMove()) return;
        switch (value) {
            case TYPE_FOOT:
                switch (dir) {
                    case 2:
                        translate(-getPosY(), this.driftY, 0, 0);
                        break;
                    case 3:
                        translate(getPosY(), this.driftY, 0, 0);
                        break;
                }
                break;
            case TYPE_FLY_MAN:
                translate(getPosY() * MathUtil.cos(heading) >> 10, getPosY() * MathUtil.sin(heading) >> 10, 0, 0);
                break;
            case TYPE_FLY_SOLDIER:
                translate(0, getPosY(), 0, 0);
                // The unit snaps onto targetY so it never overshoots. landed is set once it has
                // landed, which selects states 5 and 7 on later hits.
                if (getTop() >= targetY) {
                    // Because canMove also allows sequences 2 and 4, landing during an airborne
                    // fire or hit replaces that sequence with 1.
                    play(STATE_FIRE);
                    setPosition(getLeft(), targetY);
                    landed = true;
                }
                break;
            case TYPE_TRUCK:
                super.move(getDirection());
                break;
        }
    }

    /**
     * Shots leave only on frames that report event 2 within each type's fire sequence: sequence 1
     * for most types, and 2 or 3 for flying soldiers.
     */
    public void onFrameChanged(int frame, int event) {
        switch (value) {
            case TYPE_FOOT:
                switch (getSequence()) {
                    case 1:
                        if (event == 2) {
                            shootVolley();
                        }
                        break;
                }
                break;
            case TYPE_FLY_MAN:
                switch (getSequence()) {
                    case 1:
                        if (event == 2) {
                            shootMain();
                        }
                        break;
                }
                break;
            case TYPE_FLY_SOLDIER:
                switch (getSequence()) {
                    case 2:
                    case 3:
                        if (event == 2) {
                            shootAtTarget();
                        }
                        break;
                }
                break;
            case TYPE_TRUCK:
                switch (getSequence()) {
                    case 1:
                        if (event == 2) {
                            shootSimple();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Picks what plays after the current sequence, and passes anything it does not handle to the
     * base rewind. The end of a death sequence removes the unit and reports it with animState.
     */
    public void rewind() {
        switch (value) {
            case TYPE_FOOT:
                switch (getSequence()) {
                    case 1:
                        if (variant == 1 || variant == 3) {
                            play(STATE_WALK);
                        } else if (hits++ >= 1) {
                            play(STATE_WALK);
                        } else {
                            play(STATE_FIRE);
                        }
                        break;
                    case 2:
                        play(STATE_WALK);
                        break;
                    case 3:
                        removeFromScene();
                        getStage().getBattleField().onEnemyKilled(this, animState);
                        break;
                    default:
                        super.rewind();
                        break;
                }
                break;
            case TYPE_FLY_MAN:
                switch (getSequence()) {
                    case 1:
                        // Each burst has three shots, with subStep 0 to 2. After the third shot,
                        // hits counts finished bursts, and from the fourth burst on,
                        // chooseTarget(true) sends the flier off screen.
                        subStep++;
                        if (subStep >= 3) {
                            hits++;
                            chooseTarget(hits >= 4);
                        } else {
                            play(STATE_FIRE);
                        }
                        break;
                    case 2:
                        // A flying man that was hit picks a fresh target instead of going back to
                        // walking.
                        chooseTarget(false);
                        break;
                    case 3:
                        removeFromScene();
                        getStage().getBattleField().onEnemyKilled(this, animState);
                        break;
                    default:
                        super.rewind();
                        break;
                }
                break;
            case TYPE_FLY_SOLDIER:
                switch (getSequence()) {
                    // For flying soldiers, even sequences are airborne and odd ones are landed: 2
                    // and 4 return to 0, 3 and 5 return to 1, and 6 and 7 end the unit's life.
                    case 2:
                    case 4:
                        play(STATE_WALK);
                        break;
                    case 3:
                    case 5:
                        play(STATE_FIRE);
                        break;
                    case 6:
                    case 7:
                        removeFromScene();
                        getStage().getBattleField().onEnemyKilled(this, animState);
                        break;
                    default:
                        super.rewind();
                        break;
                }
                break;
            case TYPE_TRUCK:
                switch (getSequence()) {
                    case 1:
                    case 2:
                        play(STATE_WALK);
                        break;
                    case 3:
                        removeFromScene();
                        getStage().getBattleField().onEnemyKilled(this, animState);
                        break;
                    default:
                        super.rewind();
                        break;
                }
                break;
        }
    }

    /**
     * A unit with a pending action cannot be hit. Otherwise only walking or firing sequences take
     * hits (0 to 3 for flying soldiers), so hit and death sequences absorb nothing.
     */
    public boolean isHittable() {
        if (pendingAction >= 0) return false;
        switch (value) {
            case TYPE_FOOT: return getSequence() <= 1;
            case TYPE_FLY_MAN: return getSequence() <= 1;
            case TYPE_FLY_SOLDIER: return getSequence() <= 3;
            case TYPE_TRUCK: return getSequence() <= 1;
            default: return true;
        }
    }

    /**
     * Trucks always move. Flying soldiers keep descending while walking, firing or hit in the air
     * (0, 2 and 4) and stay put once landed.
     */
    public boolean canMove() {
        switch (value) {
            case TYPE_FOOT: return getSequence() == STATE_WALK;
            case TYPE_FLY_MAN: return getSequence() == STATE_WALK;
            case TYPE_FLY_SOLDIER: return getSequence() == STATE_WALK || getSequence() == STATE_HIT || getSequence() == 4;
            case TYPE_TRUCK: return true;
            default: return true;
        }
    }

    /**
     * True during each type's death sequences, and for any unknown type.
     */
    public boolean isFrozen() {
        switch (value) {
            case TYPE_FOOT: return getSequence() == 3;
            case TYPE_FLY_MAN: return getSequence() == 3;
            case TYPE_FLY_SOLDIER: return getSequence() == 6 || getSequence() == 7;
            case TYPE_TRUCK: return getSequence() == 3;
            default: return true;
        }
    }

    /**
     * On death a bonus is rolled first: tier 0 carries 300, tier 1 carries 20 and higher tiers
     * carry 0. Every change then calls setActive2(false) and plays the hit sequence. On death it
     * instead sets speed 0, plays the death sequence and adds an effect if the pool returns one.
     * Each effect sits about half its sprite box's height above the foot point, for example 17 for
     * a 33 px foot unit. Flying soldiers pick 5 or 7 instead of 4 or 6 once landed.
     */
    public void onHealthChanged() {
        if (getHealth() <= 0) {
            int tier = rollDropTier();
            int amount = 0;
            if (tier == 0) amount = 300;
            else if (tier == 1) amount = 20;
            getStage().getBattleField().getItemLayer().addChild((Entity) BattlePools.spawnBattleBonus(getStage(), tier, getLeft(), getTop(), amount));
        }
        switch (value) {
            case TYPE_FOOT:
                setActive2(false);
                if (getHealth() <= 0) {
                    setPosY(0);
                    play(3);
                    BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 2, getLeft(), getTop() - 17);
                    if (effect != null) getStage().addEntity(effect);
                } else {
                    play(STATE_HIT);
                }
                break;
            case TYPE_FLY_MAN:
                setActive2(false);
                if (getHealth() <= 0) {
                    setPosY(0);
                    play(3);
                    BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 0, getLeft(), getTop() - 21);
                    if (effect != null) getStage().addEntity(effect);
                } else {
                    play(STATE_HIT);
                }
                break;
            case TYPE_FLY_SOLDIER:
                setActive2(false);
                if (getHealth() <= 0) {
                    setPosY(0);
                    play(landed ? 7 : 6);
                    BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 0, getLeft(), getTop() - 25);
                    if (effect != null) getStage().addEntity(effect);
                } else {
                    play(landed ? 5 : 4);
                }
                break;
            case TYPE_TRUCK:
                setActive2(false);
                if (getHealth() <= 0) {
                    setPosY(0);
                    play(3);
                    BattleSprite effect = BattlePools.spawnBattleEffect(getStage(), 2, getLeft(), getTop() - 20);
                    if (effect != null) getStage().addEntity(effect);
                } else {
                    play(STATE_HIT);
                }
                break;
        }
    }

    /**
     * Flying soldiers ignore hits of 40 or less, so 40 does nothing and 41 lands. Other types take
     * any amount.
     */
    public void onDamaged(int amount) {
        if (value != TYPE_FLY_SOLDIER || amount > 40) {
            takeDamage(amount);
        }
    }

    /**
     * Re-enables the unit that spawn disabled and clears any pending action, so the unit starts
     * clean at its next spawn.
     */
    public void onDetach() {
        setEnabled(true);
        setPendingAction(-1);
    }

    /**
     * The health bar sits 10 px above the sprite, or 22 px for foot variants 2 and 4.
     */
    public void paintAt(Painter painter, int x, int y, int extra) {
        super.paintAt(painter, x, y, extra);
        int dy = -10;
        if (value == TYPE_FOOT && (variant == 2 || variant == 4)) {
            dy = -22;
        }
        drawHealthBar(painter, getHealth(), displayHealth, dy);
    }

    public void setPendingAction(int action) {
        pendingAction = action;
    }

    /**
     * Returns the first tier whose threshold is at least the roll. A roll of 50 passes 40 and
     * stops at 60, giving tier 1, while a roll of exactly 40 gives tier 0. A roll above 100 falls
     * back to tier 0.
     */
    public int rollDropTier() {
        int roll = MathUtil.random(100);
        for (int i = 0; i < 5; i++) {
            if (roll <= dropThresholds[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shots start at the unit's screen position 24 px up and aim at a row 40 px lower, spaced 24
     * px apart and centred on x. Three shots give offsets -24, 0 and 24; four give -36, -12, 12
     * and 36. Each shot carries shotSequence and goes to the stage through addUi.
     */
    public void shootVolley() {
        int x = getLeft() - getScrollX();
        int y = getTop() - 24;
        int gap = 24;
        int spread = 40;
        int count = variant <= 2 ? 3 : 4;
        for (int i = 0; i < count; i++) {
            int bx = x - (count - 1) * gap / 2 + gap * i;
            int by = y + spread;
            BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
            if (shot != null) {
                shot.setStage(shotSequence);
                shot.reset(MathUtil.angle(x, y, bx, by), 3, bx, by);
                getStage().addUi(shot);
            }
        }
    }

    public void shootMain() {
        if (variant == 1) {
            shootArc();
        } else {
            shootStraight();
        }
    }

    /**
     * The aim at the hero is fixed on a burst's first shot, and each later shot aims 10 px further
     * right, so a burst lands at the hero's x, then +10, then +20. The hero's position is used
     * without scroll, matching the shot's screen coordinates.
     */
    public void shootArc() {
        int x = getLeft() - getScrollX();
        int y = getTop() - 25;
        if (subStep == 0) {
            int tx = getStage().getHero().getLeft();
            int ty = getStage().getHero().getTop() - 32;
            trailX = tx;
            trailY = ty;
        }
        BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
        if (shot != null) {
            shot.setStage(shotSequence);
            shot.reset(MathUtil.angle(x, y, trailX, trailY), 3, trailX, trailY);
            getStage().addUi(shot);
        }
        trailX += 10;
    }

    /**
     * The first shot aims 40 px left of the muzzle and 60 px below it, and each later shot aims 40
     * px further right, sweeping x-40, x and x+40 across a burst.
     */
    public void shootStraight() {
        int x = getLeft() - getScrollX();
        int y = getTop() - 25;
        if (subStep == 0) {
            trailX = x - 40;
            trailY = y + 60;
        }
        BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
        if (shot != null) {
            shot.setStage(shotSequence);
            shot.reset(MathUtil.angle(x, y, trailX, trailY), 3, trailX, trailY);
            getStage().addUi(shot);
        }
        trailX += 40;
    }

    /**
     * Aims at the hero with up to 32 px of random horizontal scatter, and passes 8 where the other
     * shots pass 3.
     */
    public void shootAtTarget() {
        int x = getLeft() - getScrollX();
        int y = getTop() - 35;
        int tx = getStage().getHero().getLeft() + MathUtil.randomRange(-32, 32);
        int ty = getStage().getHero().getTop() - 32;
        BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
        if (shot != null) {
            shot.setStage(shotSequence);
            shot.reset(MathUtil.angle(x, y, tx, ty), 8, tx, ty);
            getStage().addUi(shot);
        }
    }

    public void shootSimple() {
        if (variant == 1 || variant == 3) {
            dropBomb();
        } else {
            dropBomb();
        }
    }

    /**
     * Aims 10 px straight below the muzzle, so the computed angle points downward.
     */
    public void dropBomb() {
        int x = getLeft() - getScrollX();
        int y = getTop() - 32;
        int tx = x;
        int ty = y + 10;
        BattleSprite shot = BattlePools.spawnBattleEffect(getStage(), 13, x, y);
        if (shot != null) {
            shot.setStage(shotSequence);
            shot.reset(MathUtil.angle(x, y, tx, ty), 3, tx, ty);
            getStage().addUi(shot);
        }
    }
}
