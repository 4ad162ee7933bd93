/*
 * Hosts one battle: onAttach builds a StageScene and a StatusBar, then key presses, held keys and
 * touches are routed by the battlefield's state number. In state 0, bonus stages of kind 0 place
 * the aim indicator on a three-by-three grid, and other stages move the aim or drive the hero.
 * States 3, 7, 8, 9 and 10 step through result screens and achievement counts, and state 4 offers
 * two exits to other screens. While the battlefield's stage index is 0 or more, filterKeys and
 * checkSpecialSlot gate input one step at a time. Most methods read battleField, so onAttach must
 * run first.
 */
package unnamed;

public class BattleScene extends Container implements MenuCallback {

    /**
     * Passed to StageScene on attach; the no-argument constructor leaves it 0.
     */
    private int stage;
    /**
     * battleField and menuPanel stay null until onAttach; every getter and input handler here
     * reads battleField.
     */
    private StageScene battleField;
    private StatusBar menuPanel;
    /**
     * Aim points of a three-by-three grid in row order. handleCommand sets the same nine points by
     * key, and onTouch hit-tests a box around each; index 4 is the centre at 124, 114.
     */
    public static final int[][] cellPositions = { { 52, 38 }, { 124, 38 }, { 196, 38 },
            { 52, 114 }, { 124, 114 }, { 196, 114 },
            { 52, 210 }, { 124, 210 }, { 196, 210 } };

    public BattleScene() {
        super(0, 0, GameScreen.getInstance().getWidth(), GameScreen.getInstance().getHeight());
    }

    public BattleScene(int stage) {
        this();
        this.stage = stage;
    }

    /**
     * The field is built before the menu panel; adding it starts its loading (StageScene.onAttach).
     * Any exception is printed, and the scene stays partly built.
     */
    public void onAttach() {
        try {
            battleField = new StageScene(this, stage, 0, 0, getWidth(), getHeight());
            addChild(battleField);
            menuPanel = new StatusBar(this, 0, 0, getWidth(), getHeight());
            addChild(menuPanel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispose() {
    }

    public Hero getHero() {
        return battleField.getPlayer();
    }

    public AimIndicator getAimIndicator() {
        return battleField.getTarget();
    }

    public EnemyLayer getSpriteLayer() {
        return battleField.getSpriteLayer();
    }

    public void addEntity(Entity entity) {
        battleField.addItem(entity);
    }

    public void addUi(Entity entity) {
        battleField.addUi(entity);
    }

    public StageScene getBattleField() {
        return battleField;
    }

    public StatusBar getMenuPanel() {
        return menuPanel;
    }

    public void onEnter() {
        this.setActive(true);
    }

    public void onExit() {
        this.setActive(false);
    }

    public void onDetach() {
        removeAllChildren();
    }

    /**
     * Held keys act only in state 0. In bonus stages, kind 0 jumps the aim to fixed points, kinds
     * 1 and 2 move it step by step, and other kinds ignore the key; non-bonus stages always use
     * the step moves.
     */
    public void onKeyHeld(int extra) {
        if (getBattleField().getState() == 0) {
            if (getBattleField().isBonusStage()) {
                int inputMode = getBattleField().getStageKind();
                if (inputMode == 0)
                    handleCommand(extra);
                else if (inputMode == 1 || inputMode == 2)
                    handleMenuKey(extra);
            } else
                handleMenuKey(extra);
        }
    }

    /**
     * Each edge-middle point has two key values, and each corner and the centre have one; 32 opens
     * the pause menu. Values are matched exactly, so a key value with several bits set does
     * nothing.
     */
    public void handleCommand(int extra) {
        switch (extra) {
            case 1:
            case 2048:
                getBattleField().getTarget().setPosition(124, 38);
                break;
            case 2:
            case 131072:
                getBattleField().getTarget().setPosition(124, 210);
                break;
            case 4:
            case 8192:
                getBattleField().getTarget().setPosition(52, 114);
                break;
            case 8:
            case 32768:
                getBattleField().getTarget().setPosition(196, 114);
                break;
            case 32:
                getRootScene().addChild(new PauseMenu(0));
                break;
            case 1024:
                getBattleField().getTarget().setPosition(52, 38);
                break;
            case 4096:
                getBattleField().getTarget().setPosition(196, 38);
                break;
            case 16384:
                getBattleField().getTarget().setPosition(124, 114);
                break;
            case 65536:
                getBattleField().getTarget().setPosition(52, 210);
                break;
            case 262144:
                getBattleField().getTarget().setPosition(196, 210);
                break;
            default:
                break;
        }
    }

    /**
     * Only 32 is handled, so in bonus stages of kind 1 or 2 a press can only pause, and movement
     * comes from onKeyHeld.
     */
    public void handleRelease(int extra) {
        switch (extra) {
            case 32:
                getRootScene().addChild(new PauseMenu(0));
                break;
        }
    }

    /**
     * Keys pass through filterKeys first, which may advance a guided step as a side effect.
     * Directions 2 and 3 also move the hero outside bonus stages, while 0 and 1 move only the aim.
     */
    public void handleMenuKey(int extra) {
        int key = filterKeys(extra);
        switch (key) {
            case 1:
            case 2048:
                getBattleField().getTarget().move(0);
                break;
            case 2:
            case 131072:
                getBattleField().getTarget().move(1);
                break;
            case 4:
            case 8192:
                getBattleField().getTarget().move(2);
                if (!getBattleField().isBonusStage())
                    getBattleField().getPlayer().move(2);
                break;
            case 8:
            case 32768:
                getBattleField().getTarget().move(3);
                if (!getBattleField().isBonusStage())
                    getBattleField().getPlayer().move(3);
                break;
            default:
                break;
        }
    }

    /**
     * In the result states, any key value sharing a bit with 0x4030 confirms. State 8 also accepts
     * 0x40 when the stage was not passed.
     */
    public void onKeyPressed(int extra) {
        int state = getBattleField().getState();
        // State 4: 32 opens the activation dialog in mode 3. 64 clears resources and replaces the
        // root scene's children with the armor upgrade screen, the same as openShop and
        // openBattle.
        if (state == 4) {
            switch (extra) {
                case 32:
                    GameScreen.getInstance().getScene().addChild(new ActivationDialog(this, 3));
                    break;
                case 64:
                    Entity.RESOURCES.clearAll();
                    GameScreen.getInstance().getScene().removeAllChildren();
                    GameScreen.getInstance().getScene().addChild(new ArmorUpgradeScreen());
                    break;
            }
        } else if (state == 3) {
            // State 3 leads only to state 7.
            if ((extra & 0x4030) != 0) {
                getBattleField().setState(7);
            }
        } else if (state == 7) {
            if ((extra & 0x4030) != 0) {
                // Each confirm counts achievementIndex up to achievementCount before the state moves on.
                // Level 0x13 skips state 8 and confirms directly.
                if (getBattleField().achievementIndex < getBattleField().achievementCount) {
                    getBattleField().achievementIndex++;
                } else if (getBattleField().getLevelIndex() == 0x13) {
                    confirmAction();
                } else
                    getBattleField().setState(8);
            }
        } else if (state == 8) {
            if (getBattleField().isPassed()) {
                if ((extra & 0x4030) != 0)
                    confirmAction();
            } else {
                // Retry is tested before 0x40, so a press carrying both bits retries. Retry lowers
                // SaveData.stage by one and restarts at phase SaveData.stage * 4; from stage 3 that
                // is phase 8.
                if ((extra & 0x4030) != 0) {
                    SaveData.stage--;
                    getBattleField().startPhase(SaveData.stage * 4, 3);
                } else if ((extra & 0x40) != 0)
                    confirmAction();
            }
        } else if (state == 9) {
            // State 9 goes to state 10 only if wasPassed; otherwise the turn ends at once, so the
            // achievement count is stepped through only after a pass.
            if ((extra & 0x4030) != 0) {
                if (getBattleField().wasPassed())
                    getBattleField().setState(10);
                else
                    endTurn();
            }
        } else if (state == 10) {
            if ((extra & 0x4030) != 0) {
                if (getBattleField().achievementIndex < getBattleField().achievementCount) {
                    getBattleField().achievementIndex++;
                } else
                    endTurn();
            }
        } else if (state == 0) {
            // No input is taken once hasSucceeded reports true.
            if (!getBattleField().hasSucceeded()) {
                if (getBattleField().isBonusStage()) {
                    int inputMode = getBattleField().getStageKind();
                    if (inputMode == 0) {
                        handleCommand(extra);
                    } else if (inputMode == 1
                            || inputMode == 2) {
                        handleRelease(extra);
                    }
                } else {
                    // Values are matched after filtering, so during a guided step a key outside
                    // that step's allowed mask becomes 0 and does nothing. 16 and 16384 both issue
                    // command 0.
                    int key = filterKeys(extra);
                    switch (key) {
                        case 16:
                        case 16384:
                            getBattleField().getPlayer().handleCommand(0);
                            break;
                        case 32:
                            getRootScene().addChild(new PauseMenu(0));
                            break;
                        case 524288:
                            getBattleField().getPlayer().dropBomb();
                            break;
                        case 1048576:
                            getBattleField().getPlayer().handleCommand(2);
                            break;
                        case 2097152:
                            getBattleField().getPlayer().handleCommand(1);
                            break;
                    }
                }

            }
        }
    }

    /* masks keys for the current stage step; a required key advances the step */
    public int filterKeys(int extra) {
        // A negative stage index turns the filter off and returns the key unchanged. Step 6
        // advances on any key and returns 0. Steps 7 and above leave allowed at 0, so every key is
        // dropped. Example: at step 0, key 8 survives the 0xa00c mask and meets a required bit, so
        // the step advances and 8 is returned. At step 2 the same key survives the mask but does
        // not advance the step.
        if (getBattleField().getStageIndex() >= 0) {
            int allowed = 0, required = 0;
            switch (getBattleField().getStageIndex()) {
                case 0:
                    allowed = 0xa00c;
                    required = 0xa00c;
                    break;
                case 1:
                    allowed = 0x2a80f;
                    required = 0x20803;
                    break;
                case 2:
                    allowed = 0x2e81f;
                    required = 0x4010;
                    break;
                case 3:
                    allowed = 0x22e81f;
                    required = 0x200000;
                    break;
                case 4:
                    allowed = 0x32e81f;
                    required = 0x100000;
                    break;
                case 5:
                    allowed = 0x3ae81f;
                    required = 0x80000;
                    break;
                case 6:
                    getBattleField().advanceStage();
                    return 0;
            }
            extra &= allowed;
            if ((extra & required) != 0)
                getBattleField().advanceStage();
        }
        return extra;
    }

    public void onScreenHidden() {
        // The pause menu opens only while this scene is the root scene's last child. Once a menu is
        // added on top, further calls add nothing.
        if (getBattleField().getState() == 0
                && !getBattleField().hasSucceeded() && getRootScene().getLastChild() == this) {
            getRootScene().addChild(new PauseMenu(0));
        }
    }

    /**
     * Only result 2 in state 4 acts, restarting through transitionTo(-1, 2); other results are
     * ignored.
     */
    public void onDialogResult(int result) {
        if (getBattleField().getState() == 4) {
            if (result == 2)
                resetTurn();
        }
    }

    /**
     * Both getters read the map layer's scroll, and the pools clamp spawn x against getMapScrollX.
     */
    public int getMapScrollX() {
        return getBattleField().getMapLayer().getScrollX();
    }

    public int getMapScrollY() {
        return getBattleField().getMapLayer().getScrollY();
    }

    public void resetTurn() {
        getBattleField().transitionTo(-1, 2);
    }

    public void openShop() {
        GameScreen.getInstance().getScene().addChild(new ActivationDialog(this, 3));
    }

    public void openBattle() {
        // Resources are cleared before the root scene's children are removed and the upgrade
        // screen is added.
        Entity.RESOURCES.clearAll();
        GameScreen.getInstance().getScene().removeAllChildren();
        GameScreen.getInstance().getScene().addChild(new ArmorUpgradeScreen());
    }

    /**
     * Nothing happens outside a wave stage; difficulty 4 shows the closing text. A pass at
     * difficulty d starts phase 20 + d (difficulty 2 gives 22), and a fail ends the turn.
     */
    public void confirmAction() {
        if (getBattleField().isWaveStage()) {
            if (getBattleField().getDifficulty() == 4) {
                GameScreen.getInstance().getScene().removeAllChildren();
                GameScreen.getInstance().getScene().addChild(new ScrollingTextScreen(1));
            } else if (getBattleField().getDifficulty() < 4) {
                if (getBattleField().isPassed()) {
                    // The selected item is zeroed and stats are reset before the transition into
                    // phase 20 + difficulty.
                    clearCounter();
                    getBattleField().resetStats();
                    int id = 20 + getBattleField().getDifficulty();
                    getBattleField().transitionTo(id, 1);
                } else
                    endTurn();
            }
        }
    }

    public void endTurn() {
        // Resources are cleared on both paths. The activation dialog in mode 0, with no parent,
        // replaces the scene only at SaveData.stage 1 with scratchBytes[0] below itemTable[0][0];
        // otherwise the armor upgrade screen does.
        Entity.RESOURCES.clearAll();
        if (SaveData.stage == 1 && PurchaseDialog.scratchBytes[0] < PurchaseDialog.itemTable[0][0]) {
            GameScreen.getInstance().getScene().removeAllChildren();
            GameScreen.getInstance().getScene().addChild(new ActivationDialog(null, 0));
        } else {
            GameScreen.getInstance().getScene().removeAllChildren();
            GameScreen.getInstance().getScene().addChild(new ArmorUpgradeScreen());
        }
    }

    /**
     * Touch follows onKeyPressed state by state, but any tap confirms in states 3, 7, 9 and 10. In
     * state 8 a tap always calls confirmAction, even when the stage was not passed, so touch has
     * no retry path.
     */
    public void onTouch(int x, int y) {
        int state = getBattleField().getState();
        if (state == 4) {
            // The left button opens the shop and the right one opens battle, matching keys 32 and
            // 64 in onKeyPressed.
            Rect target = new Rect(40, 236, 64, 20);
            if (target.contains(x, y))
                openShop();
            else {
                target = new Rect(136, 236, 64, 20);
                if (target.contains(x, y))
                    openBattle();
            }
        } else if (state == 3) {
            getBattleField().setState(7);
        } else if (state == 7) {
            if (getBattleField().achievementIndex < getBattleField().achievementCount) {
                getBattleField().achievementIndex++;
            } else if (getBattleField().getLevelIndex() == 0x13) {
                confirmAction();
            } else
                getBattleField().setState(8);
        } else if (state == 8) {
            confirmAction();
        } else if (state == 9) {
            if (getBattleField().wasPassed())
                getBattleField().setState(10);
            else
                endTurn();
        } else if (state == 10) {
            if (getBattleField().achievementIndex < getBattleField().achievementCount) {
                getBattleField().achievementIndex++;
            } else
                endTurn();
        } else if (state == 0) {
            if (!getBattleField().isBonusStage()
                    || getBattleField().getStageKind() != 0) {
                // The pause button is tested first, then the slot buttons. Each slot goes through
                // checkSpecialSlot, which during a guided step performs the action itself and
                // returns 0, so the action is not repeated here.
                if (UiDraw.isOkButtonHit(x, y)) {
                    getRootScene().addChild(new PauseMenu(0));
                } else if (new Rect(57, 290, 80, 30).contains(x, y)) {
                    if (checkSpecialSlot(3) == 3) {
                        getBattleField().getPlayer().dropBomb();
                    }
                } else if (new Rect(153, 290, 34, 30).contains(x, y)) {
                    if (checkSpecialSlot(1) == 1) {
                        getBattleField().getPlayer().handleCommand(1);
                    }
                } else if (new Rect(174, 270, 32, 20).contains(x, y)) {
                } else if (new Rect(198, 290, 34, 30).contains(x, y)) {
                    if (checkSpecialSlot(2) == 2) {
                        getBattleField().getPlayer().handleCommand(2);
                    }
                }
            } else {
                // Bonus stages of kind 0: each cell's box is set from the cell point minus 20 on
                // both axes, with 40 and 40. A hit moves the aim to that cell point, and the loop
                // does not stop at a hit.
                Rect target = new Rect(0, 0, 1, 1);
                for (int i = 0; i < 9; i++) {
                    target.set(cellPositions[i][0] - 20, cellPositions[i][1] - 20, 40, 40);
                    if (target.contains(x, y)) {
                        getBattleField().getTarget().setPosition(cellPositions[i][0], cellPositions[i][1]);
                    }
                }
            }
        }
    }

    /**
     * With no guided step (index below 0), the id comes back unchanged and the caller performs the
     * action. During a step, only id 1 at step 3, id 2 at step 4 or id 3 at step 5 advances the
     * step and performs the action here, and the return is then always 0. Example: at step 4, id 2
     * advances and runs command 2, while id 1 does nothing.
     */
    public int checkSpecialSlot(int id) {
        if (getBattleField().getStageIndex() >= 0) {
            int known = 0;
            switch (getBattleField().getStageIndex()) {
                case 3:
                    known = 1;
                    break;
                case 4:
                    known = 2;
                    break;
                case 5:
                    known = 3;
                    break;
            }
            if (id == known) {
                getBattleField().advanceStage();
                switch (id) {
                    case 1:
                        getBattleField().getPlayer().handleCommand(1);
                        break;
                    case 2:
                        getBattleField().getPlayer().handleCommand(2);
                        break;
                    case 3:
                        getBattleField().getPlayer().dropBomb();
                        break;
                }
            }
            id = 0;
        }
        return id;
    }

    public void clearCounter() {
        SaveData.selectedItem = 0;
    }
}
