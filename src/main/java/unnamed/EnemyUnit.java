/*
 * Pooled enemy sprite. spawn configures it from a type (0..4) and a starting state. Each tick,
 * onDelayEnd walks it according to its state, removes it once it passes the visible span, and
 * counts down an attack cooldown. In range, it plays animation 2, and frame 2 of that animation
 * fires a projectile at the hero in onFrameChanged. rewind returns attack and hurt animations to
 * the state's loop, and after the death animation it removes the unit and reports the kill.
 */
package unnamed;

public class EnemyUnit extends StatusSprite {
   private static final int[] moveSpeeds;
   public static final String[] enemyImageNames;
   private int attackCooldown;
   private int state;
   private int shotSequence;

   public EnemyUnit() {
      super(null, null, 0, 0);
      this.setEnabled(true);
   }

   public void spawn(BattleScene stage, int type, int startState, int x, int y) {
      // type indexes moveSpeeds and enemyImageNames, so only 0..4 are accepted.
      this.value = type;
      this.reset(stage, Assets.load(enemyImageNames[type]), x, y);
      this.setPosY(moveSpeeds[type]);
      // Only the first cooldown is divided by the speed; e.g. a roll of 90 for type 1 (speed 4)
      // gives 22 ticks. Later cooldowns use the full 30..150.
      this.attackCooldown = MathUtil.randomRange(30, 150) / moveSpeeds[type];
      this.setState(startState);
      // Health grows by 10 per difficulty level, for example difficulty 2 gives 35.
      this.setHealth(15 + 10 * stage.getBattleField().getDifficulty());
      // Picks one of three projectile sequences from the type, for example type 4 gives 1. This is
      // handed to each shot through setStage.
      this.shotSequence = type % 3;
      // Stays disabled until onDetach.
      this.setEnabled(false);
      this.getStage().getBattleField().incTarget(1);
      this.getStage().getBattleField().incTarget(10);
   }

   /**
    * State 0 stands with animation 1. States 1 and 2 play animation 0 and walk with directions 2
    * and 3. onDelayEnd removes a state-1 unit past the left edge of the view and a state-2 unit
    * past the right edge.
    */
   public void setState(int newState) {
      this.state = newState;
      if(newState == 0) {
         this.setActive2(false);
         this.play(1);
      } else if(newState == 1) {
         this.play(0);
         this.setDirection(2);
      } else {
         this.play(0);
         this.setDirection(3);
      }

   }

   /**
    * The hit box is 20x40, centred horizontally on getLeft and rising 40 px above getTop.
    */
   public Rect getSprite() {
      return Geometry.rect(this.getLeft() - 10, this.getTop() - 40, 20, 40);
   }

   public void onDetach() {
      this.setEnabled(true);
   }

   public void onDelayEnd() {
      // Adds the map scroll to the player's left edge so it can be compared with this unit's left
      // edge.
      int playerX = this.getStage().getBattleField().getPlayer().getLeft() + this.getStage().getBattleField().getMapLayer().getScrollX();
      int offset = this.getScrollX();
      int rightEdge = offset + GameScreen.getInstance().getWidth();
      switch(this.state) {
      case 0:
         if(this.getLeft() < offset) {
            this.removeFromScene();
         }
         break;
      case 1:
         if(this.getLeft() < offset) {
            this.removeFromScene();
         } else {
            this.move(2);
         }
         break;
      case 2:
         if(this.getLeft() > rightEdge) {
            this.removeFromScene();
         } else {
            this.move(3);
         }
      }

      switch(this.state) {
      case 0:
      case 1:
      case 2:
         // Attacks start only from status 0 or 1. At zero the cooldown waits until the unit is
         // within 64 px of playerX.
         switch(this.getSequence()) {
         case 0:
         case 1:
            if(this.attackCooldown <= 0) {
               if(Math.abs(this.getLeft() - playerX) <= 64) {
                  this.play(2);
                  this.attackCooldown = MathUtil.randomRange(30, 150);
               }
            } else {
               --this.attackCooldown;
            }
         default:
         }
      default:
      }
   }

   public void onFrameChanged(int oldFrame, int newFrame) {
      switch(this.getSequence()) {
      case 2:
         if(newFrame == 2) {
            // The shot starts 32 px above the unit in screen coordinates. It aims 32 px above the
            // hero, with a random horizontal jitter of up to 32 px either way.
            int left = this.getLeft() - this.getScrollX();
            int top = this.getTop() - 32;
            int targetX = this.getStage().getHero().getLeft() + MathUtil.randomRange(-32, 32);
            int targetY = this.getStage().getHero().getTop() - 32;
            BattleSprite effect = BattlePools.spawnBattleEffect(this.getStage(), 13, left, top);
            // If no effect comes back, this shot is skipped.
            if(effect != null) {
               effect.setStage(this.shotSequence);
               effect.reset(MathUtil.angle(left, top, targetX, targetY), 3, targetX, targetY);
               this.getStage().addUi(effect);
            }
         }
      default:
      }
   }

   /**
    * After the attack (2) or hurt (3) animation, play resumes with 1 for state 0 or 0 for states 1
    * and 2. Sequence 1 ends without calling super. Sequences 0 and any other value fall through to
    * super.rewind.
    */
   public void rewind() {
      switch(this.getSequence()) {
      case 1:
         break;
      case 2:
         switch(this.state) {
         case 0:
            this.play(1);
            break;
         case 1:
         case 2:
            this.play(0);
         }
         break;
      case 3:
         switch(this.state) {
         case 0:
            this.play(1);
            break;
         case 1:
         case 2:
            this.play(0);
         }
         break;
      case 4:
         this.removeFromScene();
         this.getStage().getBattleField().onEnemyKilled(this, 1);
         break;
      default:
         super.rewind();
      }

   }

   /**
    * The unit can be hit while idle, walking or attacking (sequences 0..2), but not while hurt or
    * dying.
    */
   public boolean isHittable() {
      return this.getSequence() <= 2;
   }

   /**
    * Type 1 keeps moving through sequences 0..2, including its attack. Every other type moves only
    * in sequence 0, so type 0 in sequence 2 gives false.
    */
   public boolean canMove() {
      return this.value == 1 && this.getSequence() <= 2?true:this.getSequence() == 0;
   }

   public boolean isFrozen() {
      return this.getSequence() >= 2;
   }

   public void onHealthChanged() {
      // On death the walking speed is zeroed and animation 4 runs; rewind then removes the unit.
      if(this.getHealth() <= 0) {
         this.setActive2(false);
         this.setPosY(0);
         this.play(4);
      } else {
         this.setActive2(false);
         this.play(3);
      }

   }

   public void onDamaged(int amount) {
      this.takeDamage(amount);
   }

   public void paintAt(Painter p, int left, int top, int scrollX) {
      super.paintAt(p, left, top, scrollX);
      // The health bar uses both the current and the displayed health, drawn with a -10 offset.
      this.drawHealthBar(p, this.getHealth(), this.displayHealth, -10);
   }

   static {
      // Speeds are indexed by type. They also divide the first attack cooldown in spawn.
      moveSpeeds = new int[]{2, 4, 3, 3, 3};
      enemyImageNames = new String[]{"char_enemy1", "char_enemy2", "char_enemy3", "char_enemy4", "char_enemy5"};
   }
}
