/*
 * Full-screen text crawl showing one of two texts, chosen by index. onAttach wraps the text and
 * starts scrollY at the screen height. updateSelf lifts the text 2 px per tick until scrollY
 * reaches -scrollLimit, then finish replaces the scene: StoryScreen for index 0, TitleScreen(0)
 * for index 1. Index 0 also draws an image in the upper band, confines its text to a lower band,
 * and can be skipped with key 32. An OK touch skips either index.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ScrollingTextScreen extends Container {
   private static final int[][] textOffsets = new int[][]{{193, 0}, {184, 44}, {0, 10}, {1, 119}, {24, 121}, {171, 272}};
   private final String[] introTexts;
   private Image backgroundImage;
   private int scrollY;
   private String[] wrappedLines;
   private int scrollLimit;
   private int screenIndex;

   public ScrollingTextScreen(int index) {
      super(0, 0, GameScreen.getInstance().getWidth(), GameScreen.getInstance().getHeight());
      this.introTexts = new String[]{"\u516c\u51432045\u5e74\uff0c\u829d\u52a0\u54e5\u5e02\u7684\u6cbb\u5b89\u6301\u7eed\u6076\u5316\uff0c\u67aa\u6218\uff0c\u6597\u6bb4\uff0c\u62a2\u52ab\uff0c\u6bcf\u5929\u90fd\u5728\u8857\u5934\u5df7\u5c3e\u4e0a\u6f14\u3002\u6240\u6709\u8fd9\u4e9b\u72af\u7f6a\u5206\u5b50\uff0c\u4f3c\u4e4e\u90fd\u5f52\u5c5e\u4e8e\u67d0\u4e2a\u7279\u6b8a\u7684\u7ec4\u7ec7\u3002\u5bcc\u6709\u6b63\u4e49\u611f\u7684\u5e74\u8f7b\u4eba\uff0c\u96f7\u6602\u7eb3\u5fb7\u51b3\u5fc3\u6539\u53d8\u8fd9\u4e00\u5207\u3002\u4ed6\u8fd0\u7528\u81ea\u5df1\u5728\u54c8\u4f5b\u5927\u5b66\u5b66\u5230\u7684\u7ec6\u80de\u4e0e\u8fdb\u5316\u751f\u7269\u5b66\u77e5\u8bc6\uff0c\u5c06\u81ea\u5df1\u7684\u8eab\u4f53\u548c\u6218\u7532\u5b8c\u7f8e\u7ed3\u5408\u5230\u4e00\u8d77\uff0c\u6210\u4e3a\u4e86\u6700\u5f3a\u7684\u673a\u68b0\u5316\u751f\u7269\u6b66\u5668\uff0c\u5e76\u7531\u6b64\u5f00\u59cb\u4ee5\u91d1\u94a2\u4fa0\u7684\u540d\u4e49\u6d3b\u8dc3\u5728\u60e9\u6cbb\u7f6a\u6076\u7684\u7b2c\u4e00\u7ebf\u3002", "\u6b64\u540e\uff0c\u9ed1\u5f71\u7ec4\u7ec7\u70df\u6d88\u4e91\u6563\uff0c\u8e2a\u8ff9\u5168\u65e0\u4eff\u4f5b\u4ece\u6765\u672a\u66fe\u5b58\u5728\u8fc7\u4e00\u822c\uff0c\u6bcf\u4e2a\u8857\u9053\uff0c\u6bcf\u4e2a\u57ce\u5e02\u90fd\u6c89\u6d78\u5728\u4e45\u8fdd\u7684\u548c\u5e73\u4e4b\u4e2d\u3002\u4f46\u662f\uff0c\u9ed1\u5f71\u5e76\u6ca1\u6709\u706d\u4ea1\uff0c\u8c01\u53c8\u80fd\u9884\u6d4b\uff0c\u548c\u5e73\u7684\u65f6\u4ee3\u80fd\u7ef4\u6301\u591a\u4e45\u5462\uff1f\u4e0d\u8fc7\uff0c\u6bcf\u4e00\u4e2a\u4eba\u90fd\u76f8\u4fe1\uff0c\u5373\u4f7f\u9ed1\u5f71\u4f1a\u5377\u571f\u91cd\u6765\uff0c\u65e0\u754f\u7684\u91d1\u94a2\u4fa0\u4e5f\u5fc5\u5b9a\u4f1a\u633a\u8eab\u800c\u51fa\u3002"};
      this.screenIndex = index;
      if(index == 1) {
      }

      // Any music playing is stopped when the screen is constructed.
      MusicPlayer.getInstance().stop();
   }

   public void onAttach() {
      if(this.screenIndex == 0) {
         // Only index 0 loads the image, and only index 0 draws it.
         this.backgroundImage = ImageLoader.loadImage("/cg1.png");
      }

      this.wrappedLines = MathUtil.wrapText(this.introTexts[this.screenIndex], UiStyle.SMALL_FONT, '|', 200);
      this.scrollY = this.getHeight();
      // The crawl ends once the text's total height has passed 200 px above the start line. For 20
      // lines at spacing 15, scrollLimit is 100, so scrolling from 320 takes 210 ticks.
      this.scrollLimit = this.wrappedLines.length * UiStyle.getLineSpacing() - 200;
   }

   public void renderBackground(Painter p) {
      p.setColor(0);
      p.fillRect(0, 0, 240, 320);
      p.setFont(UiStyle.SMALL_FONT);
      if(this.screenIndex == 0) {
         // The image is clipped to the top 200 px and drawn 80 px higher.
         p.setClip(0, 0, 240, 200);
         p.drawImage(this.backgroundImage, 0, -80, 20);
         // Text is clipped to the 220..300 band. Lines whose y is outside 200..300 are not drawn
         // at all.
         p.setClip(0, 220, 240, 80);

         for(int i = 0; i < this.wrappedLines.length; ++i) {
            int x = this.getWidth() >> 1;
            int y = this.scrollY + i * UiStyle.getLineSpacing();
            if(y >= 200 && y <= 300) {
               p.setColor(16777215);
               p.drawString(this.wrappedLines[i], x, y, 17);
            }
         }

         // The full clip is restored before the bottom strip and its label are drawn.
         p.setClip(0, 0, 240, 320);
         p.setColor(0);
         p.fillRect(0, this.getHeight() - 20, this.getWidth(), 20);
         p.setColor(16777215);
         p.drawString("\u8df3\u8fc7", 2, this.getHeight() - 2, 36);
      } else {
         for(int i = 0; i < this.wrappedLines.length; ++i) {
            int x = this.getWidth() >> 1;
            int y = this.scrollY + i * UiStyle.getLineSpacing();
            p.setColor(16777215);
            p.drawString(this.wrappedLines[i], x, y, 17);
         }
      }

   }

   public void updateSelf() {
      if(this.scrollY > -this.scrollLimit) {
         this.scrollY -= 2;
      } else {
         this.finish();
      }

   }

   public void onKeyPressed(int buttons) {
      // The key must equal 32 exactly, so 32 combined with other bits does not skip.
      if(this.screenIndex == 0 && buttons == 32) {
         this.finish();
      }

   }

   public void finish() {
      // The whole scene is cleared first. Any index other than 0 or 1 leaves it empty.
      GameScreen.getInstance().getScene().removeAllChildren();
      if(this.screenIndex == 0) {
         GameScreen.getInstance().getScene().addChild(new StoryScreen());
      } else if(this.screenIndex == 1) {
         GameScreen.getInstance().getScene().addChild(new TitleScreen(0));
      }

   }

   public void onTouch(int x, int y) {
      if(UiDraw.isOkButtonHit(x, y)) {
         this.finish();
      }

   }
}
