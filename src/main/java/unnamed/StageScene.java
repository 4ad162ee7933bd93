/*
 * Runs one level as a state machine driven by updateSelf and draw. State 6 loads the level over
 * sixteen ticks, state 1 slides black bars open, state 0 plays, and state 2 slides the bars shut
 * before choosing what follows; states 3, 4, 7, 8, 9 and 10 draw the result, failure, achievement,
 * rank and bonus screens. levelIndex decides the rules: levelIndex / 4 is the difficulty, and
 * indexes divisible by 4 open with a dialog and stage counter. Non-bonus indexes that are 3 modulo
 * 4 hold a boss and end through endStage, other non-bonus levels end once the map has scrolled
 * through and the field is clear, and 20 to 23 are bonus rounds. Score, lives, money and medals
 * live in static SaveData fields, while per-round tallies in twelve categories feed
 * checkAchievements.
 */
package unnamed;

import java.io.IOException;

/**
 * Owns the layer tree for one level. Layers are built by loadResources and dropped by clearAll, so
 * the layer getters return null before loading reaches step 2 and after the scene is detached.
 */
public class StageScene extends ShakeSprite {

   /**
    * Indexed by levelIndex (24 entries, so 0 to 23) at load step 3 to form the "/name.s" stage
    * file path.
    */
   private static final String[] levelNames;
   /**
    * One set per difficulty, or per bonus round via levelIndex - 20. Each row is {image number, x,
    * y, scroll percent} for one TiledBackground; set 2 is empty and so gives no layers.
    */
   private static final int[][][] backgroundLayers;
   /**
    * Money paid by computeBonusScore, indexed by the tier 0 to 3 from computeBonusTier.
    */
   public static final int[] bonusRewards;
   /**
    * One row per non-bonus level (20 rows) listing the spawnable special types, where -1 means
    * "spawn nothing". loadEnemyGroup reads the same rows as difficulty * 4 + i.
    */
   public static final int[][] resourceIndexes;
   /**
    * Row per level, column per type. The value goes to spawnSpecialEnemy as the offset, and the
    * value minus 1 is the SoldierUnit.animFrames frame that loadEnemyGroup preloads, so a listed
    * type needs an entry of at least 1.
    */
   public static final int[][] resourceOffsets;
   /**
    * Rows of EnemyUnit.enemyImageNames indexes in blocks of four per difficulty. The fourth row of
    * each block is {-1} and is never read by loadGroup.
    */
   public static final int[][] resourceGroups;
   public static final int[][] hitboxSizes;
   private static final int[] backgroundColors;
   /**
    * Dialog progress shared across levels, since transitionTo never resets it. 0 means no intro
    * yet, 1 means the stage-start intro was shown (wave stages then show their mid dialog and move
    * to 2), and 2 means the end dialog is due on wave stages, or the bonus intro was shown.
    */
   private int loadPhase;
   /**
    * -2 hides the stage counter and lets the map scroll. advanceStage counts it up, and reaching 7
    * wraps it back to -2.
    */
   private int stageIndex;
   /**
    * Ticks left before the stage counter panel is added; it counts down only on stage-start
    * levels.
    */
   private int stageTimer;
   private TutorialPanel stageCounter;
   private ShakeSprite mapLayer;
   private Stage stageData;
   private TileMap tileMap;
   private BattleScene game;
   private int levelIndex;
   private EnemyLayer enemies;
   private EnemyLayer effectLayer;
   private EnemyLayer bulletLayer;
   private EnemyLayer itemLayer;
   private EnemyLayer uiLayer;
   private EnemyLayer overlayLayer;
   private EnemyLayer spriteLayer;
   private AimIndicator target;
   private Hero player;
   /**
    * Ticks to wait after finished is set before the bars start closing (state 2).
    */
   private int finishDelay;
   private boolean finished;
   private boolean succeeded;
   private boolean failed;
   /**
    * Read by draw and updateSelf; see the overview for the values.
    */
   private int state;
   /**
    * Height of the black bars drawn at the top and bottom in states 1 and 2. Half the scene height
    * covers the whole screen, and it moves 8 pixels per tick.
    */
   private int barHeight;
   /**
    * Incremented by onEnemyKilled; worth 100 points each in computeScore and addScore.
    */
   private int enemyKills;
   private int npcsDestroyed;
   /**
    * 1-based position, among the set achievedFlags, of the achievement renderAchievements shows.
    */
   public int achievementIndex;
   /**
    * Bonus spawns still due out of 30 in ground and air rounds; getSpawnStep derives the spawn
    * speed from it.
    */
   private int spawnsLeft;
   /**
    * Enemy count for each special-round wave. The array length, 10, is the number of waves, and
    * the largest entry, 6, matches the six EnemySprites loaded for that round.
    */
   public static final int[] waveSizes;
   /**
    * Shared counter with three uses: ticks since the last spawn in ground and air rounds, waves
    * launched in the special round, and a countdown to the next terror enemy in tickTimers.
    * transitionTo resets it to 0.
    */
   private int spawnTimer;
   /**
    * Countdown to the next spawnRandom call. Starting at 0, the first tick already spawns.
    */
   private int dropTimer;
   /**
    * Set by spawnBossWave; once set, the next clear field ends a scrolling level.
    */
   private boolean bossPending;
   /**
    * Base ticks between terror spawns per level, plus up to a random 20.
    */
   public static final int[] spawnBaseDelays;
   /**
    * Ticks between special spawns per level; entries at indexes 3, 7, 11, 15 and 19 are 350.
    */
   public static final int[] dropDelays;
   /**
    * transitionTo mode: 0 fresh start, 1 next level keeping health, 2 restart in place without
    * reloading, 3 reset resources and reload.
    */
   public int loadMode;
   /**
    * Player health carried into the next level in mode 1.
    */
   public int savedHealth;
   /**
    * Step of loadResources reached so far; the step that reaches loadTotal ends loading. The
    * loading screen shows the ratio of the two.
    */
   private int loadStep;
   private int loadTotal;
   /**
    * One row per SaveData.stage, each with four ascending thresholds that computeScore turns into
    * a rank.
    */
   private static final int[][] scoreThresholds = new int[][]{{4000, 8000, 12000,
         16000}, {4000, 8000, 12000, 16000}, {4000, 8000, 12000, 16000},
         {4000, 8000, 12000, 16000}, {4000, 8000, 12000, 16000}};
   /**
    * 0 to 4 from computeScore; shown as the letters E to A, and 2 or more passes.
    */
   private int rank;
   private String rankText;
   private int bonusIndex;
   /**
    * True once checkAchievements finds any achievement; unlike isPassed it does not depend on the
    * score.
    */
   private boolean passed;
   public int achievementCount;
   /**
    * Per-category arrays of 12. Index 6 is shown as civilians hit, 7 and 8 hold ground and air
    * bonus kills, 9 holds special-round kills, and onEnemyKilled adds every kill to 10.
    */
   private byte[] achievedFlags;
   private int[] killCounts;
   private int[] targetCounts;

   /**
    * Sets state 1 with the bars fully closed. onAttach then switches to loading, so nothing plays
    * until loadResources finishes.
    */
   public StageScene(BattleScene game, int levelIndex, int x, int y, int width, int height) {
      this.finishDelay = 0;
      this.finished = false;
      this.succeeded = false;
      this.failed = false;
      this.state = 0;
      this.barHeight = 0;
      this.spawnsLeft = 30;
      this.loadTotal = 16;
      this.achievedFlags = new byte[12];
      this.killCounts = new int[12];
      this.targetCounts = new int[12];
      this.game = game;
      this.levelIndex = levelIndex;
      this.setBounds(x, y, width, height);
      this.barHeight = height >> 1;
      this.setState(1);
      this.loadPhase = 0;
      this.stageIndex = -2;
      this.stageTimer = 0;
      this.stageCounter = new TutorialPanel();
      SaveData.resetRoundStats();
      this.resetStats();
   }

   public int getStageIndex() {
      return this.stageIndex;
   }

   /**
    * Removing the counter panel lets updateStage re-add it with the new number once stageTimer
    * runs out. Example: stageIndex 6 becomes 7 and wraps to -2, hiding the counter and restarting
    * the scroll.
    */
   public void advanceStage() {
      ++this.stageIndex;
      this.stageTimer = 30;
      this.stageCounter.removeFromScene();
      if (this.stageIndex >= 7) {
         this.stageIndex = -2;
      }

   }

   public void renderBackground(Painter painter) {
      if (this.isBonusStage()) {
         // backgroundColors serves as the fill colour. Bonus levels index it with levelIndex - 20
         // (0..3), and all other levels use their difficulty (0..4).
         painter.setColor(backgroundColors[this.getLevelIndex() - 20]);
      } else {
         painter.setColor(backgroundColors[this.getDifficulty()]);
      }

      painter.fillRect(0, 0, this.getWidth(), this.getHeight());
   }

   public void onAttach() {
      // Mode 0, so level 0 also resets SaveData resources.
      this.transitionTo(this.levelIndex, 0);
   }

   public void onDetach() {
      // Frees every layer; the scene must be loaded again before it can play.
      this.clearAll();
   }

   public ShakeSprite getMapLayer() {
      return this.mapLayer;
   }

   public Hero getPlayer() {
      return this.player;
   }

   public int getState() {
      return this.state;
   }

   public void setState(int state) {
      this.state = state;
      // Only states 7 and 10 pass this test. They restart the achievement screen at the first
      // earned flag.
      if (state != 3 && state != 9 && (state == 7 || state == 10)) {
         this.achievementIndex = 1;
      }

   }

   public AimIndicator getTarget() {
      return this.target;
   }

   public EnemyLayer getSpriteLayer() {
      return this.spriteLayer;
   }

   public EnemyLayer getUiLayer() {
      return this.uiLayer;
   }

   public EnemyLayer getEnemies() {
      return this.enemies;
   }

   public EnemyLayer getEffectLayer() {
      return this.effectLayer;
   }

   public EnemyLayer getBulletLayer() {
      return this.bulletLayer;
   }

   public EnemyLayer getItemLayer() {
      return this.itemLayer;
   }

   public void addEnemy(Entity entity) {
      this.enemies.addChild(entity);
   }

   public void addEffect(Entity entity) {
      this.effectLayer.addChild(entity);
   }

   public void addItem(Entity entity) {
      this.itemLayer.addChild(entity);
   }

   public void addUi(Entity entity) {
      this.uiLayer.addChild(entity);
   }

   public int getLevelIndex() {
      return this.levelIndex;
   }

   public void draw(Painter painter) {
      // Playing, opening and closing states draw the world via super.draw. The others paint a
      // full-screen panel on top.
      switch(this.getState()) {
         case 0:
            super.draw(painter);
            // Only a main boss draws its HUD; spawnBossWave's extra helicopter sets mainBoss
            // false.
            if (Boss.instance != null && Boss.instance.mainBoss) {
               Boss.instance.paintHud(painter);
            }
            break;
         case 1:
         case 2:
            super.draw(painter);
            painter.setColor(0);
            // Bars cover barHeight from the top and from the bottom, so at half the height the
            // screen is black.
            painter.fillRect(0, 0, this.getWidth(), this.barHeight);
            painter.fillRect(0, this.getHeight() - this.barHeight, this.getWidth(), this.barHeight);
            break;
         case 3:
            this.renderHud(painter);
            painter.setColor(16777215);
            painter.drawString("杀死敌人:", 46, 70 + 16, 20);
            // Each row shows a count times its point value, the same values computeScore adds to
            // roundHits.
            painter.drawString("" + this.enemyKills + "x" + 100, 194, 70 + 16, 24);
            painter.drawString("剩余生命:", 46, 70 + 16 + 18, 20);
            painter.drawString("" + SaveData.lives + "x" + 1000, 194, 70 + 16 + 18, 24);
            painter.drawString("关底奖励:", 46, 70 + 16 + 36, 20);
            painter.drawString("" + 2000, 194, 70 + 16 + 36, 24);
            painter.drawString("本关分数:", 46, 70 + 16 + 66, 20);
            painter.drawString("" + SaveData.roundHits, 194, 70 + 16 + 66, 24);
            int multiplier = 1;
            if (PurchaseDialog.scratchBytes[2] >= PurchaseDialog.itemTable[2][0]) {
               multiplier = 2;
            }

            painter.drawString("获得资金:", 46, 70 + 16 + 84, 20);
            // Funds shown here are a tenth of roundHits, doubled under the same test as
            // computeScore.
            painter.drawString("" + SaveData.roundHits * multiplier / 10, 194, 70 + 16 + 84, 24);
            painter.drawString("总分:", 46, 70 + 16 + 114, 20);
            painter.drawString("" + SaveData.score, 194, 70 + 16 + 114, 24);
            this.renderResult(painter, "过关统计", 0);
            break;
         case 4:
            painter.setColor(0);
            painter.fillRect(0, 0, this.getWidth(), this.getHeight());
            painter.setColor(16777215);
            UiDraw.drawUi(painter, 8);
            painter.setColor(16777215);
            // Failure screen shown after retry or a failed outcome, with revive and return
            // options.
            painter.drawString("任务失败！", 96 + 24, 32 + 108, 17);
            painter.drawString("原地复活", 32 + 12, 32 + 208, 20);
            painter.drawString("返回整备", 32 + 164, 32 + 208, 24);
            break;
         case 6:
            this.renderLoading(painter);
            break;
         case 7:
            this.renderHud(painter);
            this.renderAchievements(painter);
            this.renderResult(painter, "本关成就", 0);
            break;
         case 8:
            this.renderHud(painter);
            painter.setColor(16777215);
            painter.drawString("本关表现:", 50, 82, 20);
            painter.drawString(this.rankText, 190, 82, 24);
            // isPassed needs rank 2 ('C') or better. Otherwise a yes/no retry prompt is drawn.
            if (this.isPassed()) {
               UiDraw.drawScrollText(painter, "您本关表现非常好，可以进入奖励关！", 46, 140, 152, 180, 16777215, UiStyle.getFont());
               this.renderResult(painter, "过关评价", 0);
            } else {
               UiDraw.drawScrollText(painter, "对不起，您本关表现不够完美，不能进入奖励关！是否重新挑战当前关卡？", 46, 140, 152, 180, 16777215, UiStyle.getFont());
               this.renderResult(painter, "过关评价", 1);
            }
            break;
         case 9:
            this.renderHud(painter);
            this.renderResult(painter, "奖励关统计", 0);
            this.renderBonusStats(painter);
            break;
         case 10:
            this.renderHud(painter);
            this.renderAchievements(painter);
            this.renderResult(painter, "奖励关成就", 0);
      }

   }

   public void renderHud(Painter painter) {
      painter.setColor(0);
      painter.fillRect(0, 0, this.getWidth(), this.getHeight());
      UiDraw.drawUi(painter, 8);
   }

   /**
    * buttons 0 draws a continue prompt and 1 draws yes and no; any other value draws only the
    * title.
    */
   public void renderResult(Painter painter, String title, int buttons) {
      painter.setColor(16777215);
      painter.drawString(title, 96 + 24, 10 + 36, 17);
      if (buttons == 0) {
         painter.drawString("按5键和确认键继续", 96 + 24, 32 + 208, 17);
      } else if (buttons == 1) {
         painter.drawString("是", 32 + 12, 32 + 208, 20);
         painter.drawString("否", 32 + 164, 32 + 208, 24);
      }

   }

   public void renderAchievements(Painter painter) {
      if (!this.passed) {
         UiDraw.drawScrollText(painter, "您本关没有达成任何成就！", 46, 140, 152, 180, 16777215, UiStyle.getFont());
      } else {
         // Counts set flags until it reaches the achievementIndex-th one. Example: flags set at 2
         // and 5 with achievementIndex 2 stops the loop with index 5.
         int count = 0;

         int index;
         for(index = 0; index < 12; ++index) {
            if (this.achievedFlags[index] != 0) {
               ++count;
               if (this.achievementIndex == count) {
                  break;
               }
            }
         }

         painter.drawSprite(Assets.getImage("achievement"), index * 32, 0, 32, 40, 0, 104, 75, 20);
         UiDraw.drawScrollText(painter, SaveData.medalMessages[index], 46, 140, 152, 180, 16777215, UiStyle.getFont());
      }

   }

   public void renderBonusStats(Painter painter) {
      int labelX = 46;
      int valueX = 194;
      int rowY = 120;
      // Ground (kind 0) and air (kind 1) rounds show kills out of the fixed 30 spawns. The special
      // round shows special kills and civilians hit.
      if (this.getStageKind() == 0 || this.getStageKind() == 1) {
         int counter = this.getStageKind() == 0 ? 7 : 8;
         painter.drawString("敌人总数:", labelX, rowY, 20);
         painter.drawString("30", valueX, rowY, 24);
         rowY += 30;
         painter.drawString("消灭敌人:", labelX, rowY, 20);
         painter.drawString("" + this.killCounts[counter], valueX, rowY, 24);
         rowY += 30;
         painter.drawString("奖励资金:", labelX, rowY, 20);
         painter.drawString("" + bonusRewards[this.bonusIndex], valueX, rowY, 24);
      } else {
         painter.drawString("消灭敌人:", labelX, rowY, 20);
         painter.drawString("" + this.killCounts[9], valueX, rowY, 24);
         rowY += 30;
         painter.drawString("误伤平民:", labelX, rowY, 20);
         painter.drawString("" + this.killCounts[6], valueX, rowY, 24);
         rowY += 30;
         painter.drawString("奖励资金:", labelX, rowY, 20);
         painter.drawString("" + bonusRewards[this.bonusIndex], valueX, rowY, 24);
      }

   }

   /**
    * One tick of logic; only states 0, 1, 2 and 6 do any work here.
    */
   public void updateSelf() {
      switch(this.getState()) {
         case 0:
            this.updateStage();
            break;
         case 1:
            if (this.barHeight > 0) {
               this.barHeight -= 8;
            } else {
               this.setState(0);
               if (this.isBonusStage()) {
                  this.getPlayer().setActive(true);
                  // bonus stages have no fire key: the gun runs by itself
                  this.getPlayer().handleCommand(0);
               }
            }
            break;
         case 2:
            if (this.barHeight < this.getHeight() >> 1) {
               this.barHeight += 8;
            } else if (!this.succeeded) {
               if (this.failed) {
                  this.setState(4);
               } else if (this.isBonusStage()) {
                  this.checkAchievements();
                  this.computeBonusScore();
                  this.setState(9);
               } else {
                  this.transitionTo(++this.levelIndex, 1);
               }
            } else {
               this.setState(3);
               // Achievements are checked before the score so the result screens have both.
               this.checkAchievements();
               this.computeScore();
               // Below rank C the loaded entity resources are released.
               if (!this.isPassed()) {
                  Entity.RESOURCES.clearAll();
               }
            }
            break;
         case 6:
            this.loadResources();
      }

   }

   public void updateStage() {
      // mapLayer is null until load step 2, so ticks during loading do nothing.
      if (this.mapLayer == null) {
         return;
      }

      if (this.isBonusStage()) {
         if (this.loadPhase == 0) {
            // Bonus intro dialogs are 15 to 18 for levels 20 to 23. loadPhase 2 means it is shown,
            // and the return holds play back for this tick.
            int dialogId = 15 + (this.levelIndex - 20);
            GameScreen.getInstance().getScene().addChild(new DialogPanel(dialogId));
            this.loadPhase = 2;
            return;
         }
      } else if (this.isStageStart()) {
         --this.stageTimer;
         if (this.stageIndex >= 0 && this.stageCounter.getScene() == null && this.stageTimer <= 0) {
            this.stageCounter.show(null, this.stageIndex);
            this.addChild(this.stageCounter);
         }

         if (this.loadPhase == 0) {
            // Level 0 skips the intro dialog, but loadPhase still moves to 1 so wave stage 3 can
            // show its mid dialog.
            if (this.getLevelIndex() != 0) {
               GameScreen.getInstance().getScene().addChild(new DialogPanel(this.getDifficulty() * 3));
            }

            this.loadPhase = 1;
            return;
         }
      }

      if (this.isBonusStage()) {
         this.updateBonus();
      } else if (this.isWaveStage()) {
         this.faceTarget();
         this.updateEndPhase();
      } else {
         this.faceTarget();
         this.updateScrollPhase();
      }

   }

   /**
    * Picks one of six facings from the horizontal gap to the target. Under 24 pixels gives 3 or 2,
    * under 72 gives 4 or 1, and farther gives 5 or 0, with the larger number when the target is to
    * the right. Example: target 50 pixels to the right gives 4.
    */
   public void faceTarget() {
      int distance = Math.abs(this.target.getLeft() - this.player.getLeft());
      if (distance < 24) {
         if (this.target.getLeft() > this.player.getLeft()) {
            this.player.setDirection(3);
         } else {
            this.player.setDirection(2);
         }
      } else if (distance < 72) {
         if (this.target.getLeft() > this.player.getLeft()) {
            this.player.setDirection(4);
         } else {
            this.player.setDirection(1);
         }
      } else if (this.target.getLeft() > this.player.getLeft()) {
         this.player.setDirection(5);
      } else {
         this.player.setDirection(0);
      }

   }

   public void updateScrollPhase() {
      int scrollX = this.mapLayer.getScrollX();
      // The map scrolls by SaveData.extraMultiplier per tick only while no stage counter is active
      // (stageIndex < 0). Random spawns begin once 64 pixels have scrolled.
      if (scrollX < this.tileMap.getMapWidth() - this.getWidth()) {
         if (this.getStageIndex() < 0) {
            this.mapLayer.setOffset(this.mapLayer.getScrollX() + SaveData.extraMultiplier, this.mapLayer.getScrollY());
         }

         if (scrollX >= 64) {
            // Flags 6 set both bits, so scrolling levels spawn terror enemies and special drops.
            this.tickTimers(6);
         }
      } else if (!this.finished) {
         // At the map end, the first clear field calls spawnBossWave. The next clear field after
         // that starts the 64-tick finish.
         if (this.isFieldClear()) {
            if (this.bossPending) {
               this.finished = true;
               this.finishDelay = 64;
            } else {
               this.spawnBossWave();
            }
         }
      } else if (this.finishDelay > 0) {
         --this.finishDelay;
      } else {
         this.setState(2);
      }

   }

   /**
    * Wave stages only drop special enemies (flag 4) until endStage succeeds.
    */
   public void updateEndPhase() {
      if (!this.succeeded) {
         this.tickTimers(4);
      } else if (this.finishDelay > 0) {
         --this.finishDelay;
      } else {
         // loadPhase 2 means checkTransition has run. The closing dialog (difficulty * 3 + 2) is
         // shown once, and because loadPhase resets to 0 the following tick closes the bars.
         if (this.loadPhase == 2) {
            GameScreen.getInstance().getScene().addChild(new DialogPanel(this.getDifficulty() * 3 + 2));
            this.loadPhase = 0;
            return;
         }

         this.setState(2);
      }

   }

   /**
    * Bonus round kind: 20 is ground, 21 and 23 are air, 22 is the special waves, and every other
    * level is -1.
    */
   public int getStageKind() {
      if (this.levelIndex == 20) {
         return 0;
      } else if (this.levelIndex == 21) {
         return 1;
      } else if (this.levelIndex == 22) {
         return 2;
      } else {
         return this.levelIndex == 23 ? 1 : -1;
      }
   }

   /**
    * Grows by one every 6 spawns. Example: 13 spawns done leaves spawnsLeft 17, and 13 / 6 gives
    * step 2.
    */
   public int getSpawnStep() {
      return (30 - this.spawnsLeft) / 6;
   }

   public void updateBonus() {
      if (this.getStageKind() == 0) {
         this.updateGroundWave();
      } else if (this.getStageKind() == 1) {
         this.updateAirWave();
      } else if (this.getStageKind() == 2) {
         this.updateSpecialWave();
      }

   }

   /**
    * Ground and air rounds rank by kills out of 30: 30 gives tier 3, 25 gives 2, 20 gives 1. The
    * special round gives 0 if any civilian was hit, and otherwise tiers 3, 2 and 1 for special
    * kills equal to the wave count, one less, or two less.
    */
   private int computeBonusTier() {
      if (this.getStageKind() == 0 || this.getStageKind() == 1) {
         int counter = this.getStageKind() == 0 ? 7 : 8;
         if (this.killCounts[counter] >= 30) {
            return 3;
         }

         if (this.killCounts[counter] >= 25) {
            return 2;
         }

         if (this.killCounts[counter] >= 20) {
            return 1;
         }
      } else {
         if (this.killCounts[6] > 0) {
            return 0;
         }

         if (this.killCounts[9] == waveSizes.length) {
            return 3;
         }

         if (this.killCounts[9] == waveSizes.length - 1) {
            return 2;
         }

         if (this.killCounts[9] == waveSizes.length - 2) {
            return 1;
         }
      }

      return 0;
   }

   public void updateGroundWave() {
      ++this.spawnTimer;
      // The spawn interval shrinks from 40 ticks by 6 per step: 40, 34, 28, 22, 16. Example: step
      // 2 spawns every 28 ticks.
      if (this.spawnTimer >= 40 - this.getSpawnStep() * 6 && this.spawnsLeft > 0 && this.spawnChargeSprite()) {
         --this.spawnsLeft;
         // The 30th spawn ends the round after a 64-tick delay; the air round uses 96.
         if (this.spawnsLeft <= 0) {
            this.finished = true;
            this.finishDelay = 64;
         } else {
            this.spawnTimer = 0;
         }
      }

      if (this.finished) {
         if (this.finishDelay > 0) {
            --this.finishDelay;
         } else {
            this.setState(2);
         }
      }

   }

   /**
    * Needs at least one enabled child, or the loop never ends. The enemies layer of a ground round
    * must hold only ChargeSprites for the cast.
    */
   public boolean spawnChargeSprite() {
      Entity[] children = this.getEnemies().getChildren();
      int count = this.getEnemies().childCount;

      // pick random slots until an idle one is found
      ChargeSprite sprite;
      do {
         sprite = (ChargeSprite)children[MathUtil.random(count)];
      } while(!sprite.isEnabled());

      sprite.activate();
      return true;
   }

   public void updateAirWave() {
      ++this.spawnTimer;
      if (this.spawnTimer >= 40 - this.getSpawnStep() * 6 && this.spawnsLeft > 0 && this.spawnFlyer()) {
         --this.spawnsLeft;
         if (this.spawnsLeft <= 0) {
            this.finished = true;
            this.finishDelay = 96;
         } else {
            this.spawnTimer = 0;
         }
      }

      if (this.finished) {
         if (this.finishDelay > 0) {
            --this.finishDelay;
         } else {
            this.setState(2);
         }
      }

   }

   public boolean spawnFlyer() {
      Entity[] children = this.getEnemies().getChildren();
      int count = this.getEnemies().childCount;

      FlyingEnemy flyer;
      do {
         flyer = (FlyingEnemy)children[MathUtil.random(count)];
      } while(!flyer.isEnabled());

      int margin = 40;
      // Height is a 50-pixel band times 1 to 3 plus jitter. Example: random(3) = 1 and random(10)
      // = 7 give 100 + 7 - 5 = 102.
      int height = 50 * (MathUtil.random(3) + 1) + MathUtil.random(10) - 5;
      int kind = 0;
      int speed = MathUtil.random(2) == 0 ? 1 : 3;
      // Level 23 mixes kinds 0 and 1, with kind 0 one speed faster. Level 21 uses kind 0 only.
      if (this.getLevelIndex() == 23) {
         kind = MathUtil.random(2) == 0 ? 0 : 1;
         if (kind == 0) {
            ++speed;
         }
      }

      // Enters from 40 pixels beyond the left edge with direction 1, or beyond the right edge at
      // 240 with direction 0.
      if (MathUtil.random(2) == 0) {
         flyer.spawn(this.game, kind, speed, 1, -margin, height);
      } else {
         flyer.spawn(this.game, kind, speed, 0, 240 + margin, height);
      }

      return true;
   }

   public void updateSpecialWave() {
      if (!this.finished) {
         // A new wave starts only when every enemy slot is enabled again. After the tenth wave
         // clears, the round ends after 64 ticks.
         if (this.allEnemiesDone()) {
            if (this.spawnTimer >= waveSizes.length) {
               this.finished = true;
               this.finishDelay = 64;
               return;
            }

            this.spawnEnemyWave();
            ++this.spawnTimer;
         }
      } else if (this.finishDelay > 0) {
         --this.finishDelay;
      } else {
         this.setState(2);
      }

   }

   /**
    * True when every child reports isEnabled. With no children it returns true at once.
    */
   public boolean allEnemiesDone() {
      Entity[] children = this.getEnemies().getChildren();
      int count = this.getEnemies().childCount;

      for(int i = 0; i < count; ++i) {
         if (!((EnemySprite)children[i]).isEnabled()) {
            return false;
         }
      }

      return true;
   }

   public void spawnEnemyWave() {
      // One random member of each wave is marked special. It uses the first waveSizes[spawnTimer]
      // children, so at least six must be loaded.
      int special = MathUtil.random(waveSizes[this.spawnTimer]);
      Entity[] children = this.getEnemies().getChildren();

      for(int i = 0; i < waveSizes[this.spawnTimer]; ++i) {
         EnemySprite sprite = (EnemySprite)children[i];
         int side = i & 1;
         int direction = side == 0 ? 1 : -1;
         // Members alternate sides of x = 120 and spread further out and lower with i. Example: i
         // = 3 is on side 1 at x 120 - 50 = 70, y 200.
         sprite.enter(this.game, side, i == special, 120 + direction * (20 + 10 * i), 140 + i * 20);
      }

   }

   /**
    * flags bit 2 drives terror enemies from spawnTimer, and bit 4 drives special drops from
    * dropTimer. Each timer counts down and, once it passes below 0, spawns and reloads from the
    * per-level delay tables.
    */
   public void tickTimers(int flags) {
      EnemyUnit enemy;
      if ((flags & 2) != 0) {
         --this.spawnTimer;
         if (this.spawnTimer < 0) {
            enemy = BattlePools.spawnTerrorEnemy(this.game, this.getDifficulty(), this.getLevelIndex(), this.mapLayer.getScrollX());
            if (enemy != null) {
               this.addEffect(enemy);
            }

            this.spawnTimer = spawnBaseDelays[this.getLevelIndex()] + MathUtil.random(20);
         }
      }

      if ((flags & 4) != 0) {
         --this.dropTimer;
         if (this.dropTimer < 0) {
            this.spawnRandom();
            this.dropTimer = dropDelays[this.getLevelIndex()];
         }
      }

   }

   public void spawnRandom() {
      // A -1 row entry means a roll that spawns nothing. Example: level 2's row {0, 3} rolling 1
      // gives type 3 with offset resourceOffsets[2][3] = 1.
      int pick = MathUtil.random(resourceIndexes[this.getLevelIndex()].length);
      int type = resourceIndexes[this.getLevelIndex()][pick];
      if (type >= 0) {
         int offset = resourceOffsets[this.getLevelIndex()][type];
         SoldierUnit unit = BattlePools.spawnSpecialEnemy(this.game, this.getDifficulty(), this.getLevelIndex(), type, offset, this.mapLayer.getScrollX());
         if (unit != null) {
            this.addEffect(unit);
         }

      }
   }

   public boolean hasSucceeded() {
      return this.succeeded;
   }

   /**
    * Marks the round failed and freezes the player. Once the bars close, updateSelf shows the
    * failure screen (state 4).
    */
   public void retry() {
      this.setState(2);
      this.setOutcome(false);
      this.player.setActive(false);
   }

   /**
    * Either outcome sets finished, which stops the spawn loops, and arms the same 64-tick delay.
    */
   public void setOutcome(boolean success) {
      if (success) {
         this.succeeded = true;
      } else {
         this.failed = true;
      }

      this.finished = true;
      this.finishDelay = 64;
   }

   public void clearBoard() {
      // Deals 10,000,000 damage to each Actor in effectLayer, then empties the UI layer and
      // deactivates and resets the player.
      for(int i = 0; i < this.effectLayer.getChildCount(); ++i) {
         if (this.effectLayer.getChild(i) instanceof Actor) {
            ((Actor)this.effectLayer.getChild(i)).onDamaged(10000000);
         }
      }

      this.uiLayer.removeAllChildren();
      // The clear effect goes to the top-level scene, not to a layer of this stage.
      GameScreen.getInstance().getScene().addChild(new ClearEffect());
      this.player.setActive(false);
      this.player.resetState();
   }

   /**
    * Only on wave stages after the stage-start intro (loadPhase 1). Moving loadPhase to 2 lets
    * updateEndPhase show the closing dialog later.
    */
   public void checkTransition() {
      if (this.isWaveStage() && this.loadPhase == 1) {
         GameScreen.getInstance().getScene().addChild(new DialogPanel(this.getDifficulty() * 3 + 1));
         this.loadPhase = 2;
      }

   }

   public void endStage() {
      // The guard keeps a second call from killing again or re-arming the delay.
      if (!this.hasSucceeded()) {
         this.enemies.killAllEnemies();
         this.effectLayer.killAllEnemies();
         this.bulletLayer.killAllEnemies();
         this.setOutcome(true);
      }

   }

   /**
    * Counts the kill in its own category and in the all-kills category 10. addScore(0) only
    * refreshes the shown score.
    */
   public void onEnemyKilled(StatusSprite source, int kind) {
      ++this.enemyKills;
      this.incKill(kind);
      this.incKill(10);
      this.addScore(0);
   }

   public void onEnemyDestroyed(StatusSprite source) {
      ++this.npcsDestroyed;
   }

   /**
    * Empties and drops every layer and the player, target and map references, so the getters
    * return null until loading rebuilds them.
    */
   public void clearAll() {
      BattlePools.updateAllPools();
      System.out.println("Clean ALL!");
      if (this.mapLayer != null) {
         this.mapLayer.removeAllChildren();
      }

      this.mapLayer = null;
      if (this.enemies != null) {
         this.enemies.removeAllChildren();
      }

      this.enemies = null;
      if (this.effectLayer != null) {
         this.effectLayer.removeAllChildren();
      }

      this.effectLayer = null;
      if (this.bulletLayer != null) {
         this.bulletLayer.removeAllChildren();
      }

      this.bulletLayer = null;
      if (this.itemLayer != null) {
         this.itemLayer.removeAllChildren();
      }

      this.itemLayer = null;
      if (this.spriteLayer != null) {
         this.spriteLayer.removeAllChildren();
      }

      this.spriteLayer = null;
      if (this.overlayLayer != null) {
         this.overlayLayer.removeAllChildren();
      }

      this.overlayLayer = null;
      if (this.uiLayer != null) {
         this.uiLayer.removeAllChildren();
      }

      this.uiLayer = null;
      this.stageData = null;
      this.tileMap = null;
      this.target = null;
      this.player = null;
      this.removeAllChildren();
      System.gc();
   }

   /**
    * Begins the round again as the constructor does, then loads the level in that mode.
    */
   public void startPhase(int level, int mode) {
      SaveData.resetRoundStats();
      this.resetStats();
      // The constructor leaves enemyKills at its default 0, so only a restart needs to clear it
      // here.
      this.enemyKills = 0;
      this.transitionTo(level, mode);
   }

   /**
    * Resets spawn timers and outcome flags, then either reopens the level directly (mode 2) or
    * starts the stepped loader (state 6). Mode 2 ignores the level argument and keeps the loaded
    * layers, so the player must exist.
    */
   public void transitionTo(int level, int mode) {
      this.loadMode = mode;
      this.spawnTimer = 0;
      this.dropTimer = 0;
      this.spawnsLeft = 30;
      switch(mode) {
      case 0:
         if (level == 0) {
            SaveData.resetResources();
         }
         break;
      case 1:
         // Health must be read here. Load step 1 calls clearAll, which sets player to null, and
         // load step 9 restores this value when loadMode is 1.
         this.savedHealth = this.player.getHealth();
         break;
      case 2:
         SaveData.resetResources();
         level = this.levelIndex;
         break;
      case 3:
         SaveData.resetResources();
      }

      // loadPhase is left as it is, so dialog progress carries into the next level.
      this.levelIndex = level;
      this.succeeded = false;
      this.failed = false;
      this.finishDelay = 0;
      this.finished = false;
      if (mode == 2) {
         this.setState(1);
         // A restart in place revives with the default health limit instead of savedHealth.
         this.getPlayer().setHealth(SaveData.getDefaultLimit());
         // retry left the player inactive in its death pose.
         this.getPlayer().setActive(true);
         this.getPlayer().resetState();
         this.game.getMenuPanel().refreshIcons();
      } else {
         this.loadStep = 0;
         this.setState(6);
      }

   }

   public void renderLoading(Painter painter) {
      painter.setColor(0);
      // Uses a fixed 240 by 320 area rather than the scene's own size.
      painter.fillRect(0, 0, 240, 320);
      painter.setColor(16777215);
      painter.drawString("资源加载中...   " + MathUtil.scale(this.loadStep, this.loadTotal, 100) + "%", 96 + 24, 240 + 40, 17);
   }

   /**
    * Runs one step per tick so the loading screen can redraw between heavy steps. Because loadStep
    * is raised before the work, a step that throws is logged and skipped, not retried.
    */
   public void loadResources() {
      try {
         ++this.loadStep;
         if (this.loadStep == 1) {
            MusicPlayer.getInstance().stop();
            this.bossPending = false;
            // Releases the previous level, which also nulls player; mode 1 has already saved its
            // health.
            this.clearAll();
         } else if (this.loadStep == 2) {
            this.mapLayer = new ShakeSprite();
            this.enemies = new EnemyLayer();
            this.effectLayer = new EnemyLayer();
            this.bulletLayer = new EnemyLayer();
            this.itemLayer = new EnemyLayer();
            // The new map layer takes the scene's vertical scroll and starts at x 0.
            this.mapLayer.setOffset(0, this.getScrollY());
         } else if (this.loadStep == 3) {
            // Loads the stage layout whose groups step 6 turns into enemies and NPCs.
            this.stageData = new Stage("/" + levelNames[this.levelIndex] + ".s", 0, 0, this.getWidth(), this.getHeight());
         } else {
            if (this.loadStep == 4 || this.loadStep == 5) {
               if (this.loadStep == 4) {
                  this.loadSprites();
               } else if (this.loadStep == 5) {
                  this.loadBackground();
               }

               // Steps 4 and 5 return early, so they collect garbage here instead of at the shared
               // call below.
               System.gc();
               return;
            }

            if (this.loadStep == 6) {
               if (this.getStageKind() == 1) {
                  // Air rounds get a fixed pool of 8 flyers, and the special round gets 6 enemy
                  // sprites, which is the largest wave size.
                  for(int i = 0; i < 8; ++i) {
                     this.enemies.addChild(new FlyingEnemy(this.game));
                  }
               } else if (this.getStageKind() == 2) {
                  for(int i = 0; i < 6; ++i) {
                     this.enemies.addChild(new EnemySprite(this.game));
                  }
               } else {
                  int groupCount = this.stageData.getGroupCount();
                  outer:
                  for(int i = 0; i < groupCount; ++i) {
                     String name = this.stageData.getGroup(i).name;
                     int x = this.stageData.getGroup(i).posX;
                     int y = this.stageData.getGroup(i).posY;
                     int value = this.stageData.getGroup(i).type;
                     if (name.equals("map_bg1_06")) {
                        if (this.isBonusStage()) {
                           if (this.getStageKind() == 0) {
                              // Values below 12 make kind 0 and larger values kind 1.
                              int kind = value / 12 == 0 ? 0 : 1;
                              this.enemies.addChild(new ChargeSprite(this.game, kind, x + this.getScrollX(), y));
                           }
                        } else {
                           this.enemies.addChild(new Monster(this.game, 0, value / 6, value, x + this.getScrollX(), y));
                        }
                     } else if (name.equals("door2")) {
                        this.enemies.addChild(new Monster(this.game, 1, value / 5, value, x + this.getScrollX(), y));
                     } else if (name.equals("shaota")) {
                        // Unlike the other groups, this one is placed without adding the scene's
                        // horizontal scroll.
                        this.enemies.addChild(new Monster(this.game, 2, 0, 0, x, y));
                     } else if (name.equals("paotai")) {
                        this.enemies.addChild(new Monster(this.game, 3, 0, 0, x + this.getScrollX(), y));
                     } else if (name.equals("shield")) {
                        Monster shield = new Monster(this.game, 4, 0, 0, x + this.getScrollX(), y);
                        Monster bearer = new Monster(this.game, 5, 0, 3, x + this.getScrollX(), y);
                        // Shield and bearer point at each other; the bearer is added before the
                        // shield.
                        shield.setLeader(bearer);
                        bearer.setTarget(shield);
                        this.enemies.addChild(bearer);
                        this.enemies.addChild(shield);
                     } else {
                        for(int npc = 0; npc < 17; ++npc) {
                           // Matches the group name against the NPC table, skipping entry 2. The
                           // first match places one NPC and moves to the next group, and names
                           // that match nothing are ignored.
                           if (name.equals(NpcSprite.spriteNames[npc]) && npc != 2) {
                              this.enemies.addChild(new NpcSprite(this.game, npc, x, y));
                              continue outer;
                           }
                        }
                     }
                  }
               }
            } else if (this.loadStep == 7) {
               // The world layers go inside mapLayer so they scroll with the map.
               this.mapLayer.addChild(this.enemies);
               this.mapLayer.addChild(this.effectLayer);
               this.mapLayer.addChild(this.bulletLayer);
               this.mapLayer.addChild(this.itemLayer);
            } else if (this.loadStep == 8) {
               // These three layers span the scene and are not under mapLayer, so they do not
               // scroll with the map.
               this.uiLayer = new EnemyLayer();
               this.uiLayer.setBounds(0, 0, this.getWidth(), this.getHeight());
               this.overlayLayer = new EnemyLayer();
               this.overlayLayer.setBounds(0, 0, this.getWidth(), this.getHeight());
               this.spriteLayer = new EnemyLayer();
               this.spriteLayer.setBounds(0, 0, this.getWidth(), this.getHeight());
            } else if (this.loadStep == 9) {
               // The player starts centred horizontally, 16 pixels above the bottom edge.
               this.player = new Hero(this.game, this.getWidth() >> 1, this.getHeight() - 32 + 16);
               this.player.setDirection(2);
               this.player.setFrame(0);
               if (this.loadMode == 1) {
                  this.player.setHealth(this.savedHealth);
               }

               this.spriteLayer.addChild(this.player);
               this.target = new AimIndicator(this.game, this.getWidth() >> 1, this.getHeight() >> 1);
               this.overlayLayer.addChild(this.target);
               // The ground bonus round starts the aim at a fixed point instead of the centre.
               if (this.levelIndex == 20) {
                  this.target.setPosition(124, 114);
               }
            } else if (this.loadStep == 10) {
               if (this.isWaveStage()) {
                  // One boss class per difficulty 0 to 4. Wave stages are below 20, so difficulty
                  // 5 never reaches here.
                  switch(this.getDifficulty()) {
                  case 0:
                     this.addEnemy(new HelicopterBoss(this.game));
                     break;
                  case 1:
                     this.addEnemy(new BossEnemy(this.game));
                     break;
                  case 2:
                     this.addEnemy(new SpiderEnemy(this.game));
                     break;
                  case 3:
                     this.addEnemy(new BossMonster(this.game));
                     break;
                  case 4:
                     this.addEnemy(new AirEnemy(this.game));
                  }
               }
            } else if (this.loadStep == 11) {
               // Steps 11 to 13 preload images for normal levels only.
               if (!this.isBonusStage()) {
                  this.loadGroup(this.getDifficulty(), this.getLevelIndex());
               }
            } else if (this.loadStep == 12) {
               if (!this.isBonusStage()) {
                  this.loadEnemyGroup(this.getDifficulty(), this.getLevelIndex());
               }
            } else if (this.loadStep == 13) {
               if (!this.isBonusStage()) {
                  this.loadEffectGroup(this.getDifficulty(), this.getLevelIndex());
               }

               System.out.println("All Resource Load Over.");
            } else if (this.loadStep == 14) {
               // Attach order: map, then UI, overlay, and finally the player's sprite layer.
               this.addChild(this.mapLayer);
               this.addChild(this.uiLayer);
               this.addChild(this.overlayLayer);
               this.addChild(this.spriteLayer);
            } else if (this.loadStep == 15) {
               Assets.getImage("achievement");
               this.game.dispose();
            } else if (this.loadStep >= this.loadTotal) {
               this.game.getMenuPanel().setVisible(true);
               if (this.getLevelIndex() == 0) {
                  // The first level shows the stage counter from stage 0.
                  this.stageIndex = 0;
               }

               MusicPlayer.getInstance().play("/iron_level.mid");
               this.setState(1);
            }

            System.gc();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void loadGroup(int difficulty, int level) {
      // Reads the first three rows of the difficulty's block of four. Example: difficulty 1 reads
      // rows 4, 5 and 6 and skips row 7's {-1}.
      for(int row = difficulty * 4; row < (difficulty + 1) * 4 - 1; ++row) {
         for(int i = 0; i < resourceGroups[row].length; ++i) {
            Assets.load(EnemyUnit.enemyImageNames[resourceGroups[row][i]]);
         }
      }

   }

   public void loadEnemyGroup(int difficulty, int level) {
      for(int i = 0; i < 4; ++i) {
         int row = difficulty * 4 + i;

         // Walks all four rows of the block and skips -1 entries. Example: row 2 lists types 0 and
         // 3, both with offset 1, so frame 0 of each is loaded.
         for(int j = 0; j < resourceIndexes[row].length; ++j) {
            int type = resourceIndexes[row][j];
            if (type >= 0) {
               int frame = resourceOffsets[row][type] - 1;
               Assets.load(SoldierUnit.animFrames[type][frame]);
            }
         }
      }

   }

   public void loadEffectGroup(int difficulty, int level) {
      // A resource is loaded when its hitTable entry for this difficulty is true.
      for(int i = 0; i < BattleSprite.resourceNames.length; ++i) {
         if (BattleSprite.hitTable[i][difficulty]) {
            Assets.load(BattleSprite.resourceNames[i]);
         }
      }

   }

   public void loadSprites() {
      // Bonus levels use sets 0 to 3 by levelIndex - 20, since their difficulty would be 5.
      int set = this.getDifficulty();
      if (this.getLevelIndex() >= 20) {
         set = this.getLevelIndex() - 20;
      }

      for(int i = 0; i < backgroundLayers[set].length; ++i) {
         int image = backgroundLayers[set][i][0];
         int x = backgroundLayers[set][i][1];
         int y = backgroundLayers[set][i][2];
         // Image names are "b" plus the number. Example: set 0 row 1 loads b1 at y 48 with scroll
         // percent 20.
         TiledBackground background = new TiledBackground(Assets.getImage("b" + image), x, y, this.getWidth(), this.getHeight(), 1);
         background.setScrollPercent(backgroundLayers[set][i][3]);
         this.mapLayer.addChild(background);
      }

   }

   public void loadBackground() throws IOException {
      // The tile map file is named after the stage data. The last argument is true only for
      // difficulty 0 and 4, and bonus levels (difficulty 5) get false.
      this.tileMap = new TileMap("/" + this.stageData.getName() + ".b", 0, 0, this.getWidth(), this.getHeight(), false, this.getDifficulty() == 0 || this.getDifficulty() == 4);
      this.mapLayer.addChild(this.tileMap);
   }

   public boolean isPassed() {
      // Example: round score 9500 against thresholds 4000, 8000, 12000 and 16000 stops at 12000,
      // giving rank 2 ('C'), which passes.
      return this.rank >= 2;
   }

   public void computeScore() {
      System.out.println("Compute Score!");
      // Example: 40 kills, roundKills 1500, 3 lives and roundHits at 0 give 4000 + 1500 + 3000 +
      // 2000 = 10500. That is rank 2 ('C') and funds of 1050 before hostages and doubling.
      SaveData.roundHits += this.enemyKills * 100;
      SaveData.roundHits += SaveData.roundKills;
      SaveData.roundHits += SaveData.lives * 1000;
      SaveData.roundHits += 2000;
      this.rank = 4;

      for(int i = 0; i < 4; ++i) {
         // The threshold row is picked by SaveData.stage before the increment below, and the
         // clamp to 4 keeps that index inside the five rows. rank becomes the index of the first
         // threshold not reached, or 4 when all four are reached.
         if (SaveData.roundHits < scoreThresholds[SaveData.stage][i]) {
            this.rank = i;
            break;
         }
      }

      // rank letter: 'E' for rank 0 up to 'A' for rank 4
      char[] letter = new char[]{(char)(69 - this.rank)};
      this.rankText = new String(letter);
      int funds = SaveData.roundHits / 10;
      SaveData.score += SaveData.roundHits;
      int multiplier = 1;
      if (PurchaseDialog.scratchBytes[2] >= PurchaseDialog.itemTable[2][0]) {
         multiplier = 2;
      }

      // Funds are a tenth of the round total plus SaveData.roundHostages. They are doubled when
      // PurchaseDialog.scratchBytes[2] reaches itemTable[2][0], the same test used in draw and
      // computeBonusScore.
      SaveData.money += (funds + SaveData.roundHostages) * multiplier;
      // The HUD value now shows the running total after this round was added.
      this.game.getMenuPanel().getPlayerWeaponSlot().setValue(SaveData.score);
      ++SaveData.stage;
      // After the fifth completed level SaveData.stage stays at 4, so the last threshold row is
      // reused.
      if (SaveData.stage >= 5) {
         SaveData.stage = 4;
         System.out.println("Pass All Levels!");
      }

      // Persists money, score and stage once they are all updated.
      SaveData.save();
   }

   public void addScore(int amount) {
      // roundKills never drops below 0. The shown score adds kills*100 and SaveData.score, but not the
      // lives and 2000 bonuses that computeScore adds.
      SaveData.roundKills += amount;
      if (SaveData.roundKills < 0) {
         SaveData.roundKills = 0;
      }

      int score = SaveData.roundKills + this.enemyKills * 100 + SaveData.score;
      this.game.getMenuPanel().getPlayerWeaponSlot().setValue(score);
   }

   public void computeBonusScore() {
      System.out.println("Compute Bonus Score!");
      // The tier is stored because renderBonusStats looks up the reward again from it.
      this.bonusIndex = this.computeBonusTier();
      int multiplier = 1;
      if (PurchaseDialog.scratchBytes[2] >= PurchaseDialog.itemTable[2][0]) {
         multiplier = 2;
      }

      SaveData.money += bonusRewards[this.bonusIndex] * multiplier;
      SaveData.save();
   }

   private void spawnBossWave() {
      // On these indexes an extra non-main helicopter is added. On any other level bossPending
      // alone ends the level at the next clear field.
      if (this.levelIndex == 7 || this.levelIndex == 13 || this.levelIndex == 19 || this.levelIndex == 25) {
         HelicopterBoss boss = new HelicopterBoss(this.game);
         boss.mainBoss = false;
         this.addEnemy(boss);
      }

      this.bossPending = true;
   }

   public int getDifficulty() {
      // 0 to 4 for normal levels and 5 for bonus levels 20 to 23.
      return this.levelIndex / 4;
   }

   public boolean isStageStart() {
      return this.levelIndex % 4 == 0;
   }

   public boolean isWaveStage() {
      // Levels 3, 7, 11, 15 and 19: boss stages that end through endStage, not by scrolling.
      return this.levelIndex < 20 && this.levelIndex % 4 == 3;
   }

   public boolean isBonusStage() {
      return this.levelIndex >= 20;
   }

   public boolean isFieldClear() {
      int remaining = 0;
      // Every effect and bullet child counts. In enemies, only Actor children that are not frozen
      // count.
      remaining += this.effectLayer.getChildCount() + this.bulletLayer.getChildCount();

      for(int i = 0; i < this.enemies.getChildCount(); ++i) {
         if (this.enemies.getChild(i) instanceof Actor && !((Actor)this.enemies.getChild(i)).isFrozen()) {
            ++remaining;
         }
      }

      return remaining <= 0;
   }

   public boolean wasPassed() {
      return this.passed;
   }

   public void incKill(int index) {
      ++this.killCounts[index];
   }

   /**
    * Other code registers and withdraws targets per category; checkAchievements compares them with
    * the kills.
    */
   public void decTarget(int index) {
      --this.targetCounts[index];
   }

   public void incTarget(int index) {
      ++this.targetCounts[index];
   }

   /**
    * Normal levels check all 12 categories, and bonus rounds only 7 to 9. Category 6 is achieved
    * when targets existed but none was killed, category 11 when it has no kills, and the rest when
    * at least one target existed and every target was killed. Example: targetCounts[3] = 5 with
    * killCounts[3] = 5 earns medal 3.
    */
   public void checkAchievements() {
      int first = 0;
      int last = 11;
      if (this.isBonusStage()) {
         first = 7;
         last = 9;
      }

      for(int i = first; i <= last; ++i) {
         boolean achieved = false;
         if (i == 6) {
            if (this.targetCounts[i] != 0 && this.killCounts[i] == 0) {
               achieved = true;
            }
         } else if (i == 11) {
            if (this.killCounts[i] == 0) {
               achieved = true;
            }
         } else if (this.targetCounts[i] != 0 && this.killCounts[i] == this.targetCounts[i]) {
            achieved = true;
         }

         if (achieved) {
            this.passed = true;
            // achievementCount grows across calls until resetStats clears it, and earned medals
            // are also set in SaveData.medalsEarned.
            ++this.achievementCount;
            this.achievedFlags[i] = 1;
            SaveData.medalsEarned[i] = 1;
         }
      }

   }

   /**
    * Clears only the per-round tallies; score totals are reset in SaveData.resetRoundStats.
    */
   public void resetStats() {
      this.passed = false;
      this.achievementCount = 0;

      for(int i = 0; i < 12; ++i) {
         this.achievedFlags[i] = 0;
         this.killCounts[i] = 0;
         this.targetCounts[i] = 0;
      }

   }

   static {
      levelNames = new String[]{"city1", "city2", "city3", "city10", "island1", "island2", "island3", "island6", "base1", "base2", "base3", "base10", "harbour1", "harbour2", "harbour3", "harbour10", "city4", "city5", "city9", "city10", "city11", "island5", "base11", "harbour9"};
      backgroundLayers = new int[][][]{{{0, 0, 0, 0}, {1, 0, 48, 20}, {2, 0, 160, 100}, {3, 0, 183, 100}}, {{10, 0, 0, 20}, {11, 0, 144, 100}, {12, 0, 224, 100}}, new int[0][], {{6, 0, 16, 10}, {7, 0, 80, 20}, {8, 0, 96, 50}, {9, 0, 144, 100}}, {{0, 0, 0, 0}, {1, 0, 48, 20}, {2, 0, 160, 100}, {3, 0, 183, 100}}};
      bonusRewards = new int[]{200, 500, 800, 1000};
      resourceIndexes = new int[][]{{-1}, {0}, {0, 3}, {3}, {0}, {0, 1}, {0, 1}, {1}, {3}, {1, 3}, {1, 3}, {-1}, {0}, {3}, {2, 3}, {0}, {0, 2, 3}, {0, 1}, {0, 1, 2, 3}, {-1}};
      resourceOffsets = new int[][]{{0, 0, 0, 0}, {1, 0, 0, 0}, {1, 0, 0, 1}, {0, 0, 0, 1}, {3, 0, 0, 0}, {3, 1, 0, 0}, {3, 1, 0, 0}, {0, 1, 0, 0}, {0, 0, 0, 2}, {0, 2, 0, 2}, {0, 2, 0, 2}, {0, 0, 0, 0}, {2, 0, 0, 0}, {0, 0, 0, 3}, {0, 0, 1, 3}, {2, 0, 0, 0}, {4, 0, 2, 4}, {4, 2, 0, 0}, {4, 2, 2, 4}, {0, 0, 0, 0}};
      resourceGroups = new int[][]{{0}, {0, 1}, {0, 1, 2}, {-1}, {2, 4}, {2, 4}, {2, 4}, {-1}, {0, 2}, {0, 2, 4}, {0, 2, 4}, {-1}, {0, 3}, {0, 3}, {0, 3}, {-1}, {1, 3}, {1, 3}, {1, 3}, {-1}};
      hitboxSizes = new int[][]{{170, 200, 98}, {155, 185, 98}, {140, 200, 98}, {174, 200, 98}, {170, 200, 98}};
      waveSizes = new int[]{2, 2, 2, 4, 4, 4, 5, 5, 6, 6};
      spawnBaseDelays = new int[]{100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
      // Index 3 of each block of four, the boss stages, drops special enemies less often.
      dropDelays = new int[]{200, 200, 200, 350, 200, 200, 200, 350, 200, 200, 200, 350, 200, 200, 200, 350, 200, 200, 200, 350};
      backgroundColors = new int[]{0, 0, 0, 30400, 0};
   }
}
