/*
 * Defines a battle-scene sprite that tracks a facing direction, an animation frame, a grid
 * position and a health value. updateSelf runs the movement, attack and state hooks in that order
 * and then animate; in this class those hooks are empty. Damage reaches onDamaged only through
 * hit, and only when isHittable allows it; takeDamage is a separate path that lowers health.
 * canBeTargeted and applyEffect pass this actor to the enemy, effect and bullet layers of the
 * stage's battle field. Those layers call back canTarget and onCollide.
 */
package unnamed;

public class Actor extends AnimatedSprite {

    /**
     * Each row is indexed by direction. Column 0 is the sprite row given to the painter, and
     * column 1 multiplies animFrame into an x shift. For example, direction 4 gives row 2 and an x
     * shift of animFrame. With six rows, direction must be 0 to 5 for getSpriteRow and paintAt.
     */
    public static final int[][] moveOffsets = {{0,2},{0,1},{0,0},{2,0},{2,1},{2,2}};

    private BattleScene stage;
    private boolean active2;
    private int direction = 0;
    private int animFrame = 0;
    private int posX;
    private int posY;
    /**
     * Grid coordinates start equal to the x and y given at construction or reset. After that, only
     * setGridPos changes them, independently of the sprite's position.
     */
    private int gridX;
    private int gridY;
    private int health;
    /**
     * setHealth sets this to the same value as health. takeDamage leaves it unchanged, so the two
     * can differ after damage.
     */
    protected int displayHealth;


    public Actor(BattleScene scene, AnimatedSprite sprite, int x, int y) {
        super(sprite);
        this.stage = scene;
        setPosition(x, y);
        setGridPos(x, y);
    }

    /**
     * Lets an existing actor be reused. Clearing direction and animFrame makes the reused actor
     * paint from row moveOffsets[0][0] with no x shift until they are set again.
     */
    public void reset(BattleScene scene, AnimatedSprite sprite, int x, int y) {
        direction = 0;
        animFrame = 0;
        setStage(scene);
        copyFrom(sprite);
        setPosition(x, y);
        setGridPos(x, y);
    }


    public void setGridPos(int x, int y) {
        gridX = x;
        gridY = y;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setStage(BattleScene scene) {
        stage = scene;
    }

    public BattleScene getStage() {
        return stage;
    }

    public void setActive2(boolean active) {
        this.active2 = active;
    }

    public boolean isActive2() {
        return active2;
    }

    public void setDirection(int dir) {
        this.direction = dir;
    }

    public int getDirection() {
        return direction;
    }

    public int getSpriteRow() {
        return moveOffsets[direction][0];
    }

    // the row and offset come from this sprite's own direction, not the argument
    public void paintAt(Painter painter, int x, int y, int direction) {
        // For example, direction 0 with animFrame 2 paints at x + 4 in row 0, and direction 3 with
        // any frame paints at x in row 2.
        super.paintAt(painter, x + animFrame * moveOffsets[this.direction][1], y, moveOffsets[this.direction][0]);
    }

    public void setAnimFrame(int frame) {
        this.animFrame = frame;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosX(int x) {
        posX = x;
    }

    public void setPosY(int x) {
        posY = x;
    }

    /**
     * The three hooks always run before animate, in the order movement, attack, state.
     */
    public void updateSelf() {
        updateMovement();
        updateAttack();
        updateState();
        animate();
    }

    public void updateMovement() {
    }

    public void updateAttack() {
    }

    /**
     * Directions 0 to 3 translate by negative y, positive y, negative x and positive x. The step
     * size is getPosY() in all four cases, so with posY 4, direction 2 gives translate(-4, 0, 0,
     * 0). Any other direction value, including 4 and 5 from moveOffsets, moves nothing.
     */
    public void move(int direction) {
        if (canMove()) {
            switch (direction) {
                case 0:
                    translate(0, -getPosY(), 0, 0);
                    break;
                case 1:
                    translate(0, getPosY(), 0, 0);
                    break;
                case 2:
                    translate(-getPosY(), 0, 0, 0);
                    break;
                case 3:
                    translate(getPosY(), 0, 0, 0);
            }
        }
    }

    public void updateState() {
    }

    public void moveInDirection() {
        move(direction);
    }

    /**
     * Does not change health itself. Only onDamaged, empty here, sees the damage.
     */
    public void hit(int damage) {
        if (isHittable()) {
            onDamaged(damage);
        }
    }

    public boolean isHittable() {
        return true;
    }

    public boolean canMove() {
        return true;
    }

    public boolean isFrozen() {
        return false;
    }

    public void step(int direction) {
        move(direction);
    }

    /**
     * The actor is taken out of its scene while stage is still set. Afterwards stage is null, so
     * canBeTargeted and applyEffect would throw a NullPointerException.
     */
    public void destroy() {
        removeFromScene();
        stage = null;
        release();
    }

    protected void onDamaged(int damage) {
    }

    public void rewind() {
        setFrame(0);
    }

    public void setHealth(int hp) {
        health = hp;
        displayHealth = hp;
    }

    /**
     * Health is clamped at zero; for example, health 5 and n 8 give 0. onHealthChanged runs on
     * every call, even when health was already 0.
     */
    public void takeDamage(int n) {
        health = Math.max(0, health - n);
        onHealthChanged();
    }

    public void onHealthChanged() {
    }

    public int getHealth() {
        return health;
    }

    /**
     * Tries the enemy layer, then the effect layer, then the bullet layer. It stops at the first
     * layer whose tryApplyEffect returns true, so later layers are not tried. The stage and its
     * battle field must be set.
     */
    public boolean canBeTargeted(int skillId) {
        return getStage().getBattleField().getEnemies().tryApplyEffect(this, skillId) ||
                getStage().getBattleField().getEffectLayer().tryApplyEffect(this, skillId) ||
                getStage().getBattleField().getBulletLayer().tryApplyEffect(this, skillId);
    }

    /**
     * Unlike canBeTargeted, all three layers are always processed, whatever happens in earlier
     * ones.
     */
    public void applyEffect(int skillId) {
        getStage().getBattleField().getEnemies().applyAreaEffect(this, skillId);
        getStage().getBattleField().getEffectLayer().applyAreaEffect(this, skillId);
        getStage().getBattleField().getBulletLayer().applyAreaEffect(this, skillId);
    }

    public Rect getSprite() {
        return super.copyBounds((Rect) null);
    }

    /**
     * Returns false here. With a plain Actor as source, the layer methods therefore hit nothing.
     */
    public boolean canTarget(Actor enemy) {
        return false;
    }

    public void onCollide(Actor enemy) {
    }

}
