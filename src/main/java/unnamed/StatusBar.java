/*
 * Battle HUD for a BattleScene. onAttach builds a weapon number, four counters read from SaveData
 * (lives, gems, gold and ammo), their icons, and an HP bar sprite. renderBackground draws the
 * frame images and resizes the HP bar to the hero's health. refreshIcons re-reads the counters.
 * The bar and its children are hidden while the battlefield state is 6 or 2.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class StatusBar extends Container {
   private BattleScene battleScene;
   private NumberDisplay playerWeaponSlot;
   private Image[] iconImages;
   private NumberDisplay[] iconSlots;
   private Image barImage;
   private ImageSprite hpBar;
   private Image weaponImage;

   public StatusBar(BattleScene battleScene, int left, int top, int w, int h) {
      super(left, top, w, h);
      this.battleScene = battleScene;
   }

   public NumberDisplay getPlayerWeaponSlot() {
      return this.playerWeaponSlot;
   }

   /**
    * Creates all children and images. refreshIcons and rendering need this to have run since the
    * last onDetach.
    */
   public void onAttach() {
      super.onAttach();
      this.playerWeaponSlot = new NumberDisplay(0, 0);
      this.playerWeaponSlot.setPosition(2, 2);
      this.addChild(this.playerWeaponSlot);
      this.iconImages = new Image[4];
      this.iconSlots = new NumberDisplay[4];

      for(int image = 0; image < 4; ++image) {
         // Icons c_1 to c_4 belong to slots 0 to 3.
         this.iconImages[image] = Assets.getImage(new StringBuffer().append("c_").append(image + 1).toString());
         int value = 0;
         if(image == 0) {
            value = SaveData.lives;
         } else if(image == 1) {
            value = SaveData.gems;
         } else if(image == 2) {
            value = SaveData.gold;
         } else if(image == 3) {
            value = SaveData.ammo;
         }

         this.iconSlots[image] = new NumberDisplay(value, 1);
         // Each number sits 26 px to the right of its icon (icons are at 2+20i) and 10 px lower (y
         // 22 against 12).
         this.iconSlots[image].setPosition(28 + 20 * image, 22);
         this.addChild(this.iconSlots[image]);
      }

      this.barImage = Assets.getImage("xuetiao");
      this.hpBar = new ImageSprite(Assets.getImage("HP"));
      // The HP bar sits 25 px above the bottom of the container.
      this.hpBar.setPosition(17, this.getHeight() - 25);
      this.addChild(this.hpBar);
      this.weaponImage = Assets.getImage("weapon");
   }

   /**
    * Drops every reference built in onAttach; calling refreshIcons or rendering before onAttach
    * runs again fails on nulls.
    */
   public void onDetach() {
      this.playerWeaponSlot = null;

      for(int i = 0; i < 4; ++i) {
         this.iconImages[i] = null;
         this.iconSlots[i] = null;
      }

      this.iconImages = null;
      this.iconSlots = null;
      this.barImage = null;
      this.hpBar = null;
      this.weaponImage = null;
   }

   public void renderBackground(Painter p) {
      // In battlefield states 6 and 2 nothing is drawn. renderChildren checks the same states, so
      // the numbers and the HP bar are hidden too.
      if(this.battleScene.getBattleField().getState() == 6 || this.battleScene.getBattleField().getState() == 2) {
         return;
      }

      p.drawImage(this.barImage, 0, this.getHeight(), 36);
      p.drawImage(this.weaponImage, this.getWidth() - 6, this.getHeight(), 40);

      int i;
      for(i = 0; i < 4; ++i) {
         p.drawImage(this.iconImages[i], 2 + 20 * i, 12, 20);
      }

      // i is reused here. The hero's health is scaled against the default limit into a bar width
      // of up to 136 px, and the bar is 21 px tall.
      i = MathUtil.scale(this.battleScene.getHero().getHealth(), SaveData.getDefaultLimit(), 136);
      this.hpBar.setSize(i, 21);
   }

   public void renderChildren(Painter p) {
      if(this.battleScene.getBattleField().getState() == 6 || this.battleScene.getBattleField().getState() == 2) {
         return;
      }

      super.renderChildren(p);
   }

   /**
    * Slot order must match onAttach: lives, gems, gold, ammo.
    */
   public void refreshIcons() {
      this.iconSlots[0].setValue(SaveData.lives);
      this.iconSlots[1].setValue(SaveData.gems);
      this.iconSlots[2].setValue(SaveData.gold);
      this.iconSlots[3].setValue(SaveData.ammo);
   }
}
