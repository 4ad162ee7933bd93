/*
 * Shows a full-screen prompt for the purchase entry returned by PurchaseDialog.openPurchase(code)
 * and routes confirm and cancel from keys or touch. Confirming adds a TitleScene that later calls
 * back into onDialogResult. There, code 4 marks the entry shown and then either grants the reward
 * and saves, or rebuilds the text for the next step. Code 5 shows a failure banner. Code 2 closes
 * the dialog and, depending on the counter index, replaces the scene or forwards the result to the
 * parent callback.
 */
package unnamed;

public class ActivationDialog extends Container implements MenuCallback {
   private SmsDialog activationInfo;
   private MenuCallback parentScreen;
   private String[] messageLines;

   public ActivationDialog(MenuCallback listener, int code) {
      super(0, 0, 240, 320);
      this.parentScreen = listener;
      this.activationInfo = PurchaseDialog.openPurchase(code);
      this.buildMessage();
   }

   /**
    * The detail text is appended only while the counter still has remaining steps. '|' is also the
    * break character passed to wrapText, and 200 is the wrap width.
    */
   private void buildMessage() {
      String message = this.activationInfo.message;
      if(this.activationInfo.counter.getRemainingSteps() > 0) {
         message = new StringBuffer().append(message).append("||").append(this.activationInfo.detail).toString();
      }

      this.messageLines = MathUtil.wrapText(message, UiStyle.SMALL_FONT, '|', 200);
   }

   protected void renderContent(Painter p) {
      // The screen is cleared to black only when this dialog is the scene's only child.
      if(GameScreen.getInstance().getScene().getChildCount() == 1) {
         p.setColor(0);
         p.fillRect(0, 0, 240, 320);
      }

      UiDraw.drawBorderedBox(p, UiDraw.frameColors, 0, 0, 240, 320, 0, 0);
      p.setColor(16777215);

      // Lines are drawn 20 px apart, starting at y=20. The two strings after the loop are soft-key
      // labels in the bottom-left and bottom-right corners.
      for(int i = 0; i < this.messageLines.length; ++i) {
         p.drawString(this.messageLines[i], 20, 20 + i * 20, 20);
      }

      p.drawString("确定", 3, 317, 36);
      p.drawString("取消", 237, 317, 40);
   }

   protected void updateSelf() {
   }

   /**
    * Bit 32 confirms and bit 64 cancels. If both bits are set, only confirm runs.
    */
   public void onKeyPressed(int buttons) {
      if((buttons & 32) != 0) {
         this.sendSms();
      } else if((buttons & 64) != 0) {
         this.cancel();
      }

   }

   /**
    * Code 4 is a successful step. While the counter is not complete, the message is rewrapped so
    * the remaining-steps detail stays current.
    */
   public void onDialogResult(int code) {
      if(code == 4) {
         this.activationInfo.markShown();
         if(this.activationInfo.counter.isComplete()) {
            this.onReward(this.activationInfo.counter);
            SaveData.save();
            GameScreen.getInstance().getScene().addChild(new MessageBanner("gamehost.example激活分享！", this, 2));
         } else {
            this.buildMessage();
         }
      } else if(code == 5) {
         GameScreen.getInstance().getScene().addChild(new MessageBanner("付费失败！", this, 3));
      } else if(code == 2) {
         GameScreen.getInstance().getScene().removeChild(this);
         // After closing, index 0 swaps the whole scene for ArmorUpgradeScreen and index 3 passes
         // code 2 up to the parent. Other indexes only close the dialog.
         if(this.activationInfo.counter.index == 0) {
            GameScreen.getInstance().getScene().removeAllChildren();
            GameScreen.getInstance().getScene().addChild(new ArmorUpgradeScreen());
         } else if(this.activationInfo.counter.index == 3) {
            this.parentScreen.onDialogResult(2);
         }
      }

   }

   /**
    * Only index 1 pays out, adding 10000 money. The money is printed before and after. A
    * non-repeating counter also zeroes its slot in PurchaseDialog.scratchBytes.
    */
   public void onReward(ProgressCounter counter) {
      switch(counter.index) {
      case 1:
         System.out.println(new StringBuffer().append("Money : ").append(SaveData.money).toString());
         SaveData.money += 10000;
         System.out.println(new StringBuffer().append("Current Money : ").append(SaveData.money).toString());
         break;
      default:
         break;
      }

      if(!counter.repeating) {
         PurchaseDialog.scratchBytes[counter.index] = 0;
      }
   }

   public void sendSms() {
      GameScreen.getInstance().getScene().addChild(new TitleScene("短信发送中。。。", this, this.activationInfo.counter));
   }

   /**
    * Removal is guarded because the dialog may already be detached. Index 0 sends the game back to
    * TitleScreen(0) with resetProgress(false). The save runs for every index.
    */
   public void cancel() {
      if(this.getScene() != null) {
         this.getScene().removeChild(this);
      }

      if(this.activationInfo.counter.index == 0) {
         GameScreen.getInstance().getScene().removeAllChildren();
         GameScreen.getInstance().getScene().addChild(new TitleScreen(0));
         SaveData.resetProgress(false);
      }

      SaveData.save();
   }

   public void onTouch(int x, int y) {
      if(UiDraw.isOkButtonHit(x, y)) {
         this.sendSms();
      } else if(UiDraw.isCancelButtonHit(x, y)) {
         this.cancel();
      }

   }
}
