/*
 * Breakable NPCs and scene props for a battle scene. The type index given to the constructor picks
 * a sprite asset, a hit box and a durability from three parallel tables. onDamaged counts the
 * durability down. Once it reaches zero, the sprite moves to the next animation sequence for its
 * type, pays out a random reward (score, a bonus pickup or an extra life), and may explode, shake
 * the field and report its destruction. rewind then maps the sequence reached to its follow-up.
 * isHittable and getSprite decide which hits land and where the box is; explode and canTarget
 * reuse them for area blasts, and onDelayEnd drops the sprite once it scrolls past the left edge.
 */
package unnamed;

/**
 * 可被击毁的NPC及场景物件精灵
 */
public class NpcSprite extends StatusSprite {

    // 精灵资源文件
    public static final String[] spriteNames = new String[]{
    	"char_npc5",
        "char_npc2_01",
        "char_npc2_02",
        "char_npc_youtong01",
        "char_npc_xiaofangshuan",
        "char_npc_zhalan01",
        "char_npc_zhangai",
        "paiqishan",
        "zhiwu",
        "jiazi3",
        "dianti",
        "door1",
        "jianshiqi",
        "jiguan",
        "light",
        "tree2",
        "tree3",
    };

    // 碰撞盒
    private static final int[][] hitBoxes = new int[][]{
    		{-8, -26, 16, 26},
            {-90, -80, 180, 70},
            {-32, -42, 64, 40},
            {-8, -30, 16, 30},
            {-6, -24, 12, 26},
            {-16, -20, 32, 20},
            {-4, -16, 8, 16},
            {-16, -18, 32, 18},
            {-12, -65, 24, 65},
            {-80, 0, 0, 0},
            {-40, -106, 80, 106},
            {-32, -66, 64, 66},
            {-16, -45, 32, 45},
            {-5, -20, 10, 20},
            {-20, -10, 30, 10},
            {-48, -102, 64, 56},
            {-24, -128, 48, 80},
    };

    // 耐久
    private static final int[] timers = new int[]{
    		1,
            50,
            20,
            1,
            1,
            1,
            1,
            1,
            30,
            1,
            30,
            50,
            1,
            1,
            1,
            100,
            150,
    };

    /**
     * Remaining durability for the current stage. onDamaged counts it down and, for most types,
     * refills it from timers after each stage change, so the next stage needs a full durability's
     * worth of damage again. Types 3, 4, 5, 6 and 12 never refill it, so after they first break it
     * stays at or below zero.
     */
    private int timer = 0;

    /**
     * state is the type index into spriteNames, hitBoxes and timers, which all have 17 entries, so
     * it must lie in 0 to 16 or the array lookups throw.
     */
    public NpcSprite(BattleScene stage, int state, int x, int y){
        super(stage, Assets.load(spriteNames[state]), x, y);

        // value keeps the type for the life of the sprite; the hit box and every switch below key
        // off it.
        this.value = state;
        this.timer = timers[state];
    }

    /**
     * 碰撞盒
     */
    public Rect getSprite(){
        // Offsets in hitBoxes are relative to the sprite's left and top. For type 3 at left 100,
        // top 200, the row {-8, -30, 16, 30} gives a 16 by 30 box at (92, 170). Type 9's row has
        // zero width and height.
        return Geometry.rect(
                getLeft() + hitBoxes[value][0],
                getTop() + hitBoxes[value][1],
                hitBoxes[value][2],
                hitBoxes[value][3]);
    }

    /**
     * Returns true for every type and state, whatever value and sequence are.
     */
    public boolean isFrozen(){
        return true;
    }

    /**
     * 可命中
     */
    public boolean isHittable(){
        // Only the listed sequences take hits, and they match the sequences onDamaged reacts to:
        // types 0 and 8 before sequence 2, type 1 in 0 or 1, type 2 in its two tracks 0/1 and 6/7,
        // type 9 never, and every other type only in sequence 0.
        switch(value){
            case 0:
            case 8:
                return getSequence() < 2;
            case 1:
                return getSequence() == 0 || getSequence() == 1;
            case 2:
                return getSequence() == 0 || getSequence() == 1 || getSequence() == 6 || getSequence() == 7;
            case 9:
                return false;
            default:
                return getSequence() == 0;
        }
    }

    /**
     * 击碎
     * @param damage 伤害值
     */
    public void onDamaged(int damage) {
        // Damage is subtracted before the zero test, so one large hit can pass the whole
        // durability. Any overshoot is dropped when a stage refills timer from timers.
        timer -= damage;
        // Fetched up front because several branches below add their messages and bonuses to this
        // layer rather than to the stage.
        EnemyLayer layer = getStage().getBattleField().getEffectLayer();
        // 耐久未为0
        if(timer > 0){
            // Above zero only type 8 reacts visibly, moving from sequence 0 to 1. rewind sends
            // sequence 1 back to 0, so this plays as a flinch until the durability runs out.
            if(value == 8 && getSequence() == 0){
                play(1);
            }
        }
        // 耐久为0
        else if(timer <= 0){

            // 判断随机掉落物
            int dropType = 0;
            // The roll picks the reward: below 10 gives dropType 2, 10 to 39 gives 1, and 40 and
            // up leaves 0. A roll of 25, for example, gives 1. It is rolled on every hit at zero
            // durability, even for types with no case below or whose sequence no longer matches.
            int rand = MathUtil.random(100);
            if(rand < 10){
                dropType = 2;
            }else if(rand < 40){
                dropType = 1;
            }

            // 类型效果
            switch (value){
                // Type 0 breaks in two steps, each needing only one point of damage since
                // timers[0] is 1. The first moves it to sequence 1; the second moves it to
                // sequence 2, which isHittable rejects. Only the second step reports destruction
                // and pays out.
                case 0: {
                    if(getSequence() == 0){
                        play(1);
                        this.timer = timers[this.value];
                    }else if(getSequence() == 1){
                        play(2);
                        this.timer = timers[this.value];
                        getStage().getBattleField().onEnemyDestroyed(this);

                        if(dropType == 0) {
                            // 分数 +50
                            layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "分数 + 50", getLeft(), getTop()));
                            getStage().getBattleField().addScore(50);
                        }else if(dropType == 1){
                            layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 0, getLeft(), getTop(), 200));
                        }else {
                            layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 4, getLeft(), getTop(), 1));
                        }
                    }

                    break;
                }
                // Type 1 has two steps, and each pays the same kind of reward. Sequence 0 plays 3,
                // which rewind turns into 1. Sequence 1 bursts effects, explodes and plays 4,
                // which rewind turns into 2, where it rests on frame 0. With durability 50, a
                // 20-damage hit leaves 30, and a later hit of 30 breaks the first step.
                case 1:{
                    // 播放动画
                    if(getSequence() == 0) {
                        play(3);
                        this.timer = timers[this.value];

                        if (dropType == 0) {
                            layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "分数+800", getLeft(), getTop()));
                            getStage().getBattleField().addScore(800);
                        }else if (dropType == 1){
                            layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        }else {
                            layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "生命+1", getLeft(), getTop()));
                            // lives is a static counter on SaveData, so the icons are refreshed
                            // right after to show the new count.
                            SaveData.lives ++;
                            getStage().getMenuPanel().refreshIcons();
                        }
                    }
                    else if(getSequence() == 1){
                        // Sixteen effects are made children of this sprite, with random x in -50
                        // to 50 and y in -50 to 0. Each is paused i*2 ticks, so they go off in a
                        // staggered burst over 0 to 30 ticks. A null from the pool is skipped.
                        for(int i = 0; i < 16; i++) {
                            BattleSprite sprite = BattlePools.spawnBattleEffect(getStage(), 1, MathUtil.randomRange(-50, 50), MathUtil.randomRange(-50, 0));
                            if (sprite != null) {
                                sprite.setPauseTicks(i * 2);
                                addChild((Entity) sprite);
                            }
                        }

                        // The blast goes off before sequence 4 is played and before destruction is
                        // reported.
                        this.explode();
                        getStage().getBattleField().startShake(8, 90);
                        play(4);
                        this.timer = timers[this.value];

                        // 掉落物
                        if (dropType == 0) {
                            layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "分数+800", getLeft(), getTop()));
                            getStage().getBattleField().addScore(800);
                        } else if (dropType == 1) {
                            layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        } else {
                            layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "生命+1", getLeft(), getTop()));
                            SaveData.lives++;
                            getStage().getMenuPanel().refreshIcons();
                        }

                        // Destruction is reported only on this final step; the first step at
                        // sequence 0 pays out but leaves the object standing.
                        getStage().getBattleField().onEnemyDestroyed(this);
                    }
                    break;
                }
                // Type 2 runs two separate two-step tracks: 0, 4, 1 (via rewind), 5, 3, and 6, 10,
                // 7, 11, 9, with 3 and 9 reset to frame 0 by rewind. Only the second step of each
                // track explodes and reports destruction.
                case 2:{
                    // 播放动画
                    if(getSequence() == 0) {
                        play(4);
                        this.timer = timers[this.value];

                        if (dropType == 0) {
                            // Unlike types 0 and 8, rewards here go to the stage through addEntity
                            // rather than to the effect layer. dropType 1 pays more score than
                            // dropType 0, and dropType 2 spawns bonus type 1.
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+200", getLeft(), getTop()));
                            getStage().getBattleField().addScore(200);
                        } else if (dropType == 1) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+500", getLeft(), getTop()));
                            getStage().getBattleField().addScore(500);
                        } else {
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        }
                    }
                    else if(getSequence() == 1) {
                        for (int i = 0; i < 8; i++) {
                            BattleSprite sprite = BattlePools.spawnBattleEffect(getStage(), 1, MathUtil.randomRange(-20, 20), MathUtil.randomRange(-40, 0));
                            if (sprite != null) {
                                sprite.setPauseTicks(i * 2);
                                addChild((Entity) sprite);
                            }
                        }

                        this.explode();
                        getStage().getBattleField().startShake(8, 90);
                        play(5);
                        this.timer = timers[this.value];

                        // 掉落物
                        if (dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+200", getLeft(), getTop()));
                            getStage().getBattleField().addScore(200);
                        } else if (dropType == 1) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+500", getLeft(), getTop()));
                            getStage().getBattleField().addScore(500);
                        } else {
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        }

                        getStage().getBattleField().onEnemyDestroyed(this);
                    }
                    else if(getSequence() == 6){
                        play(10);
                        this.timer = timers[this.value];

                        if (dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+200", getLeft(), getTop()));
                            getStage().getBattleField().addScore(200);
                        } else if (dropType == 1) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+500", getLeft(), getTop()));
                            getStage().getBattleField().addScore(500);
                        } else {
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        }
                    }
                    else if(getSequence() == 7){
                        for(int i = 0; i < 8; i++) {
                            BattleSprite sprite = BattlePools.spawnBattleEffect(getStage(), 1, MathUtil.randomRange(-20, 20), MathUtil.randomRange(-40, 0));
                            if (sprite != null) {
                                sprite.setPauseTicks(i * 2);
                                addChild((Entity) sprite);
                            }
                        }

                        this.explode();
                        // Same as sequence 1 except that this blast does not shake the field.
                        play(11);
                        this.timer = timers[this.value];

                        // 掉落物
                        if (dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+200", getLeft(), getTop()));
                            getStage().getBattleField().addScore(200);
                        } else if (dropType == 1) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+500", getLeft(), getTop()));
                            getStage().getBattleField().addScore(500);
                        } else {
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        }

                        getStage().getBattleField().onEnemyDestroyed(this);
                    }
                    break;
                }
                // Type 3 breaks in one step with no refill: it spawns effect 3 at its own position
                // on the stage, explodes and shakes. rewind then plays 2 and removes the sprite
                // from its scene. It never calls onEnemyDestroyed.
                case 3:{
                    if(getSequence() == 0){
                        BattleSprite sprite = BattlePools.spawnBattleEffect(getStage(), 3, getLeft(), getTop());
                        if(sprite != null){
                            getStage().addEntity(sprite);
                        }

                        play(1);

                        this.explode();
                        getStage().getBattleField().startShake(6, 90);

                        if(dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+80", getLeft(), getTop()));
                            getStage().getBattleField().addScore(80);
                        }else if(dropType == 1){
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+150", getLeft(), getTop()));
                            getStage().getBattleField().addScore(150);
                        }else{
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 0, getLeft(), getTop(), 300));
                        }
                    }
                    break;
                }
                // Types 4 and 5 pay identical rewards and differ only in rewind: type 4 moves to
                // sequence 2 and resets it to frame 0, while type 5 just plays 2. Neither refills
                // timer nor reports destruction.
                case 4:{
                    if(getSequence() == 0){
                        play(1);

                        if(dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+50", getLeft(), getTop()));
                            getStage().getBattleField().addScore(50);
                        }else if(dropType == 1){
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 4, getLeft(), getTop(), 1));
                        }else{
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 0, getLeft(), getTop(), 200));
                        }
                    }
                    break;
                }
                case 5:{
                    if(getSequence() == 0){
                        play(1);

                        if(dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+50", getLeft(), getTop()));
                            getStage().getBattleField().addScore(50);
                        }else if(dropType == 1){
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 4, getLeft(), getTop(), 1));
                        }else{
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 0, getLeft(), getTop(), 200));
                        }
                    }
                    break;
                }
                // Type 6 rewards like type 2 but with lower scores. rewind removes it from the
                // scene once it reaches sequence 1.
                case 6: {
                    if(getSequence() == 0){
                        play(1);

                        if (dropType == 0) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+20", getLeft(), getTop()));
                            getStage().getBattleField().addScore(20);
                        } else if (dropType == 1) {
                            getStage().addEntity(BattlePools.spawnBattleMessage(getStage(), "分数+50", getLeft(), getTop()));
                            getStage().getBattleField().addScore(50);
                        } else {
                            getStage().addEntity(BattlePools.spawnBattleBonus(getStage(), 1, getLeft(), getTop(), 30));
                        }
                    }
                    break;
                }
                // Types 7, 10, 11, 15 and 16 break once: they move to sequence 1, refill, report
                // destruction and put the reward on the effect layer. rewind handles only 15 and
                // 16, moving on to sequence 2 and then resetting to frame 0.
                case 7:
                case 10:
                case 11:
                case 15:
                case 16:{
                    if(getSequence() == 0) {
                        play(1);
                        this.timer = timers[this.value];
                        getStage().getBattleField().onEnemyDestroyed(this);

                        if (dropType == 0) {
                            // 分数 +50
                            layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "分数 + 50", getLeft(), getTop()));
                            getStage().getBattleField().addScore(50);
                        } else if (dropType == 1) {
                            layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 0, getLeft(), getTop(), 200));
                        } else {
                            layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 4, getLeft(), getTop(), 1));
                        }
                    }
                    break;
                }
                // Type 8 has no sequence check here. isHittable admits only sequences 0 and 1, and
                // after play(2) it takes no more hits, so destruction is reported once.
                case 8:{
                    play(2);
                    this.timer = timers[this.value];
                    getStage().getBattleField().onEnemyDestroyed(this);

                    if(dropType == 0) {
                        // 分数 +50
                        layer.addChild((Entity) BattlePools.spawnBattleMessage(getStage(), "分数 + 50", getLeft(), getTop()));
                        getStage().getBattleField().addScore(50);
                    }else if(dropType == 1){
                        layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 0, getLeft(), getTop(), 200));
                    }else {
                        layer.addChild((Entity) BattlePools.spawnBattleBonus(getStage(), 4, getLeft(), getTop(), 1));
                    }
                    break;
                }
                // Type 12 only spawns an effect, plays 1 and gives a light shake; it pays nothing
                // and reports no destruction. Types 9, 13 and 14 have no case, so wearing them
                // down only rolls a drop that is never used.
                case 12:{
                    if(getSequence() == 0){
                        BattleSprite sprite = BattlePools.spawnBattleEffect(getStage(), 1, getLeft(), getTop());
                        if(sprite != null){
                            getStage().addEntity(sprite);
                        }

                        play(1);
                        getStage().getBattleField().startShake(4, 90);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Chooses the follow-up for the sequence the sprite is in when called. play moves to another
     * sequence, setFrame(0) resets the current one to its first frame, and some types leave the
     * scene. Any type and sequence not listed is left unchanged.
     */
    public void rewind(){
        switch (this.value){
            case 1:
                switch (this.getSequence()){
                    case 2:{
                        setFrame(0);
                        break;
                    }
                    case 3:{
                        play(1);
                        break;
                    }
                    case 4:{
                        play(2);
                        break;
                    }
                }
                break;
            case 2:
                switch (this.getSequence()){
                    case 3:
                        setFrame(0);
                        break;
                    case 4:
                        play(1);
                        break;
                    case 5:
                        play(3);
                        break;
                    case 9:
                        setFrame(0);
                        break;
                    case 10:
                        play(7);
                        break;
                    case 11:
                        play(9);
                        break;
                }
                break;
            case 3:
                switch (this.getSequence()){
                    case 1:
                        play(2);
                        break;
                    case 2:
                        // Guarded because the sprite may already be detached from its scene.
                        if(getScene() != null) {
                            getScene().removeChild(this);
                        }
                        break;
                }
                break;
            case 4:
                switch (this.getSequence()){
                    case 1:
                        play(2);
                        break;
                    case 2:
                        setFrame(0);
                        break;
                }
                break;
            case 5:
                switch (this.getSequence()){
                    case 1:
                        play(2);
                        break;
                }
                break;
            case 6:
                if(this.getSequence() == 1){
                    removeFromScene();
                }
                break;
            case 8:
            {
                switch (this.getSequence()){
                    case 1:
                        play(0);
                        break;
                }
                break;
            }
            case 15:
            case 16:{
                if(this.getSequence() == 1){
                    play(2);
                }else if(this.getSequence() == 2){
                    setFrame(0);
                }
                break;
            }
        }
    }

    /**
     * 移出屏幕左侧后从场景移除
     */
    public void onDelayEnd(){
        // Removal is tested against the scroll position plus the type's hit box left offset. For
        // type 0 (offset -8) with scroll 1000, the sprite is removed once its left is at or below
        // 992.
        int l = getScrollX();

        if(getLeft() <= l + hitBoxes[value][0] && getScene() != null) {
            getScene().removeChild(this);
        }
    }

    /**
     * Called from onDamaged when types 1, 2 and 3 break.
     */
    public void explode(){
        // The blast deals 300 to every hittable spawned enemy whose box overlaps this one (canTarget).
        getStage().getBattleField().getEffectLayer().applyAreaEffect(this, 300);
    }

    /**
     * Only targets that report themselves hittable are tested, and their box must then overlap the
     * hit box this sprite gets from getSprite.
     */
    public boolean canTarget(Actor enemy){
        if(enemy.isHittable()){
            return getSprite().intersects(enemy.getSprite());
        }
        return false;
    }

}
