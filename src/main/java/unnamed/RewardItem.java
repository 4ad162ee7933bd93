/*
 * Pickup icon that pops up and pays out. It rises while lifeTicks counts down. At -10 it applies
 * its reward once, according to its type, then waits 12 ticks and removes itself. The object is
 * reused through setup, which resets all state, and stays disabled until onDetach.
 */
package unnamed;

public class RewardItem extends ImageSprite {
   private BattleScene owner;
   private int rewardType;
   private int lifeTicks;
   private int rewardAmount = 1;
   private int delayTicks;

   public RewardItem() {
      super(null);
   }

   public void setup(BattleScene battle, int itemType, int x, int y, int amount) {
      this.setImage(Assets.getImage("map_item"));
      this.owner = battle;
      this.rewardType = itemType;
      this.setSize(15, 16);
      // Each item is a 15 px wide column of the map_item strip, chosen by type.
      this.setSourceOffset(itemType * 15, 0);
      // Places the icon so that (x, y) is near its bottom centre.
      this.setPosition(x - 7, y - 16);
      // Items spawned with y below 100 get a shorter rise.
      if(y < 100) {
         this.lifeTicks = MathUtil.randomRange(6, 8);
      } else {
         this.lifeTicks = MathUtil.randomRange(12, 16);
      }

      this.rewardAmount = amount;
      this.delayTicks = -1;
      this.setEnabled(false);
   }

   public void updateSelf() {
      // Each tick the icon rises by the remaining lifeTicks, so it slows down. For lifeTicks 6 it
      // rises 6+5+4+3+2+1 = 21 px, then stays still until the count reaches -10.
      this.setPosition(this.getLeft(), this.getTop() - Math.max(0, this.lifeTicks));
      if(this.lifeTicks > -10) {
         --this.lifeTicks;
      } else {
         // delayTicks of -1 means the reward has not been paid yet. Setting it to 12 stops the
         // reward from being applied a second time.
         if(this.delayTicks < 0) {
            int healthGain;
            switch(this.rewardType) {
            case 0:
               SaveData.roundHostages += this.rewardAmount;
               break;
            case 1:
               // The heal is rewardAmount scaled by 100 and the default limit. The result is
               // capped at that limit.
               healthGain = MathUtil.scale(this.rewardAmount, 100, SaveData.getDefaultLimit());
               this.owner.getHero().setHealth(MathUtil.clampTo(SaveData.getDefaultLimit(), this.owner.getHero().getHealth() + healthGain));
               break;
            case 2:
               SaveData.addGem();
               this.owner.getMenuPanel().refreshIcons();
               break;
            case 3:
               SaveData.addGold();
               this.owner.getMenuPanel().refreshIcons();
               break;
            case 4:
               SaveData.addAmmo();
               this.owner.getMenuPanel().refreshIcons();
            }

            this.delayTicks = 12;
         }

         // The same tick that pays the reward also decrements, so removal comes on the 12th tick
         // counting that one.
         --this.delayTicks;
         if(this.delayTicks <= 0) {
            this.removeFromScene();
         }
      }

   }

   public void onDetach() {
      this.setEnabled(true);
   }

   public void release() {
      this.removeFromScene();
      this.owner = null;
      super.release();
   }
}
