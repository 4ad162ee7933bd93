/*
 * Keeps five fixed-size object pools for a battle: terror enemies, special enemies, effect
 * sprites, floating messages and reward items. Each pool is filled once by its allocate method,
 * reset by its update method, and drawn from by its spawn method. Each spawn method takes the
 * first object reporting isEnabled, or prints a console message and returns null when none does.
 * Each update method destroys or releases every object and marks it enabled again, so after
 * updateAllPools every slot can be handed out. specialCounts is shared state, cleared with the
 * special-enemy pool, that limits scripted actions to the first spawn of each elite type.
 */
package unnamed;

public class BattlePools {

    /**
     * Pool arrays are null until their allocate method runs; every update and spawn method reads
     * length first, so allocation must come before either.
     */
    public static EnemyUnit[] terrorEnemies;
    public static SoldierUnit[] specialEnemies;
    /**
     * Spawns per elite type since the last updateSpecialEnemies, indexed by eliteType 0 to 3.
     */
    public static int[] specialCounts = new int[4];
    public static BattleSprite[] battleEffects;
    public static FloatingText[] battleMessages;
    public static RewardItem[] battleBonuses;

    /**
     * Replaces any earlier array, so objects handed out before are no longer reached through the
     * pool.
     */
    public static void allocateTerrorEnemies(int size) {
        terrorEnemies = new EnemyUnit[size];
        for (int i = 0; i < size; i++)
            terrorEnemies[i] = new EnemyUnit();
    }

    /**
     * Resets rather than advances the pool: each enemy is destroyed and marked enabled, which is
     * what spawnTerrorEnemy looks for when picking a free slot.
     */
    public static void updateTerrorEnemies() {
        for (int i = 0; i < terrorEnemies.length; i++) {
            terrorEnemies[i].destroy();
            terrorEnemies[i].setEnabled(true);
        }
    }

    /**
     * The scan starts at index 0, so lower slots are reused first.
     */
    public static EnemyUnit spawnTerrorEnemy(BattleScene scene, int stage, int resourceGroup,
            int scrollX) {
        EnemyUnit enemy = null;
        for (int i = 0; i < terrorEnemies.length; i++)
            if (terrorEnemies[i].isEnabled()) {
                enemy = terrorEnemies[i];
                break;
            }
        if (enemy == null) {
            System.out.println("No Terror Enemy is available!");
            return null;
        }
        // Sides 0 and 1 both start at the right edge (240 + scrollX), and only side 2 starts at
        // scrollX. With scrollX 100, x is 340 or 100.
        int side = MathUtil.random(3);
        int x = 0;
        switch (side) {
            case 0:
            case 1:
                x = 240 + scrollX;
                break;
            case 2:
                x = scrollX;
                break;
        }
        // y comes from column 0 of the stage's hitbox row, whichever side is chosen.
        int y = StageScene.hitboxSizes[stage][0];
        // r indexes into the chosen resource group, so that group needs at least one entry.
        int r = MathUtil.random(StageScene.resourceGroups[resourceGroup].length);
        enemy.spawn(scene, StageScene.resourceGroups[resourceGroup][r], side, x, y);
        return enemy;
    }

    public static void allocateSpecialEnemies(int size) {
        specialEnemies = new SoldierUnit[size];
        for (int i = 0; i < size; i++)
            specialEnemies[i] = new SoldierUnit();
    }

    /**
     * Also zeroes specialCounts, so the first-spawn check in spawnSpecialEnemy starts over after
     * each reset.
     */
    public static void updateSpecialEnemies() {
        for (int i = 0; i < specialEnemies.length; i++) {
            specialEnemies[i].destroy();
            specialEnemies[i].setEnabled(true);
        }
        for (int i = 0; i < 4; i++)
            specialCounts[i] = 0;
    }

    public static SoldierUnit spawnSpecialEnemy(BattleScene scene, int stage, int level, int eliteType,
            int variant, int scrollX) {
        SoldierUnit unit = null;
        for (int i = 0; i < specialEnemies.length; i++)
            if (specialEnemies[i].isEnabled()) {
                unit = specialEnemies[i];
                break;
            }
        if (unit == null) {
            System.out.println("No Special Enemy is available!");
            return null;
        }
        // Side entries start 16 pixels outside the 240-wide span that begins at scrollX. With
        // scrollX 100, x is 356 entering from the right or 84 entering from the left.
        int margin = 16;
        // eliteType must be 0 to 3: any other value spawns nothing here and then indexes past
        // specialCounts.
        switch (eliteType) {
            case 0:
                int side = MathUtil.random(2);
                int x = 0;
                switch (side) {
                    case 0:
                        x = 240 + scrollX + margin;
                        break;
                    case 1:
                        x = scrollX - margin;
                        break;
                }
                // Types 0 and 1 share this side-entry rule and take y from column 2 of the stage's
                // hitbox row.
                unit.spawn(scene, 0, variant, side, x, StageScene.hitboxSizes[stage][2]);
                break;
            case 1:
                side = MathUtil.random(2);
                x = 0;
                switch (side) {
                    case 0:
                        x = 240 + scrollX + margin;
                        break; /*
                               * from right, entering
                               * the screen
                               */
                    case 1:
                        x = scrollX - margin;
                        break; /*
                               * from left, entering
                               * the screen
                               */
                }
                unit.spawn(scene, 1, variant, side, x, StageScene.hitboxSizes[stage][2]);
                break;
            case 2:
                /*
                 * enters from above, near the right edge.
                 */
                x = 240 + scrollX - MathUtil.randomRange(10, 30);
                // This type starts at y = -5, above the top edge. With scrollX 100, x is 340 minus
                // a random 10 to 30.
                unit.spawn(scene, 2, variant, StageScene.hitboxSizes[stage][0], x, -5);
                break;
            case 3:
                side = MathUtil.random(2);
                x = 0;
                switch (side) {
                    case 0:
                        x = 240 + scrollX + margin;
                        break; /*
                               * from right, entering
                               * the screen
                               */
                    case 1:
                        x = scrollX - margin;
                        break; /*
                               * from left, entering
                               * the screen
                               */
                }
                // Same side-entry x as types 0 and 1, but y comes from column 1 rather than column
                // 2.
                unit.spawn(scene, 3, variant, side, x, StageScene.hitboxSizes[stage][1]);
                break;
        }
        specialCounts[eliteType]++;
        int action = -1;
        // The action table runs only on the first spawn of a type since the last reset. For
        // example, at level 2 the first type-3 unit gets action 5 and the second gets none.
        if (specialCounts[eliteType] == 1) {
            if (level == 1 && eliteType == 0)
                action = 0;
            else if (level == 2 && eliteType == 3)
                action = 5;
            else if (level == 5 && eliteType == 1)
                action = 2;
            else if (level == 8 && eliteType == 3)
                action = 6;
            else if (level == 9 && eliteType == 1)
                action = 3;
            else if (level == 12 && eliteType == 0)
                action = 1;
            else if (level == 14 && eliteType == 2)
                action = 4;
            // Pairs not in the table leave action at -1, so no pending action is set; level 1 with
            // type 3 is one such pair.
            if (action >= 0)
                unit.setPendingAction(action);
        }
        return unit;
    }

    public static void allocateBattleEffects(int size) {
        battleEffects = new BattleSprite[size];
        for (int i = 0; i < size; i++)
            battleEffects[i] = new BattleSprite();
    }

    /**
     * Same reset as the enemy pools: destroy, then re-enable each sprite.
     */
    public static void updateBattleEffects() {
        for (int i = 0; i < battleEffects.length; i++) {
            battleEffects[i].destroy();
            battleEffects[i].setEnabled(true);
        }
    }

    /**
     * Unlike the message and bonus spawns, x and y are passed on without clamping.
     */
    public static BattleSprite spawnBattleEffect(BattleScene scene, int type, int x, int y) {
        BattleSprite effect = null;
        for (int i = 0; i < battleEffects.length; i++)
            if (battleEffects[i].isEnabled()) {
                effect = battleEffects[i];
                break;
            }
        if (effect == null) {
            System.out.println("No Battle Effect is available!");
            return null;
        }
        effect.spawn(scene, type, x, y);
        return effect;
    }

    public static void allocateBattleMessages(int capacity) {
        battleMessages = new FloatingText[capacity];
        for (int i = 0; i < capacity; i++)
            battleMessages[i] = new FloatingText();
    }

    /**
     * Messages and bonuses are reset with release rather than destroy before being re-enabled.
     */
    public static void updateBattleMessages() {
        for (int i = 0; i < battleMessages.length; i++) {
            battleMessages[i].release();
            battleMessages[i].setEnabled(true);
        }
    }

    public static FloatingText spawnBattleMessage(BattleScene scene, String text, int x, int y) {
        FloatingText obj = null;
        for (int i = 0; i < battleMessages.length; i++)
            if (battleMessages[i].isEnabled()) {
                obj = battleMessages[i];
                break;
            }
        if (obj == null) {
            System.out.println("No Battle Message is available!");
            return null;
        }
        // x is clamped to scrollX + 8 through scrollX + 240, and y is left as given. With scrollX
        // 100, x 50 becomes 108 and x 400 becomes 340.
        if (x < scene.getMapScrollX() + 8)
            x = scene.getMapScrollX() + 8;
        else if (x > scene.getMapScrollX() + 240)
            x = scene.getMapScrollX() + 240;
        obj.setup(scene, text, x, y);
        return obj;
    }

    public static void allocateBattleBonuses(int capacity) {
        battleBonuses = new RewardItem[capacity];
        for (int i = 0; i < capacity; i++)
            battleBonuses[i] = new RewardItem();
    }

    public static void updateBattleBonuses() {
        for (int i = 0; i < battleBonuses.length; i++) {
            battleBonuses[i].release();
            battleBonuses[i].setEnabled(true);
        }
    }

    public static RewardItem spawnBattleBonus(BattleScene scene, int type, int x, int y, int amount) {
        RewardItem obj = null;
        for (int i = 0; i < battleBonuses.length; i++)
            if (battleBonuses[i].isEnabled()) {
                obj = battleBonuses[i];
                break;
            }
        if (obj == null) {
            System.out.println("No Battle Bonus is available!");
            return null;
        }
        // Same horizontal clamp as spawnBattleMessage; amount is passed on unchanged.
        if (x < scene.getMapScrollX() + 8)
            x = scene.getMapScrollX() + 8;
        else if (x > scene.getMapScrollX() + 240)
            x = scene.getMapScrollX() + 240;
        obj.setup(scene, type, x, y, amount);
        return obj;
    }

    /**
     * Resets all five pools, bonuses first and terror enemies last. Every pool must be allocated,
     * since each reset reads its array's length.
     */
    public static void updateAllPools() {
        updateBattleBonuses();
        updateBattleEffects();
        updateBattleMessages();
        updateSpecialEnemies();
        updateTerrorEnemies();
    }
}
