/*
 * Lists four upgrade lines with each one's current name and next cost, and lets the player move a
 * selection and buy the next level out of SaveData.money. The selected line's description scrolls
 * along a strip. Attaching runs resetAndLoad, which resets the selection and loads the digit and
 * gold images that the painting code needs. Painting sets visibleCount, which the down key then
 * reads to decide when to scroll. A purchase goes from canUpgrade to a ConfirmDialog with code 1,
 * then to onDialogResult, which charges, raises the level and saves.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Armory screen for upgrading four equipment lines, paid from SaveData.money. Names and
 * descriptions use four levels per line, so the entry is index * 4 + level; for example, line 2 at
 * level 1 is entry 9.
 */
public class ArmorUpgradeScreen extends Container implements MenuCallback {
    public static final String[] weaponNames;
    private static final String[] weaponDescriptions;
    private Image titleImage;
    String armoryTitle = "武器库";
    String buyHint = "按0购买金钱";
    /**
     * Set true by resetAndLoad; while true, the hint is drawn at the bottom centre.
     */
    boolean showBuyHint = false;
    int frameCount = 0;
    /**
     * Drives the description scroll and is reset to 0 when the selection moves, so the new text
     * starts again at x 190.
     */
    int scrollTick = 0;
    /**
     * Written by drawItemList as one past the last drawn row; onKeyPressed reads the value from
     * the last paint.
     */
    int visibleCount = 0;
    int scrollOffset = 0;
    int selectedIndex = 0;
    int visibleRows = 4;
    Image numberImage = null;
    Image goldImage = null;
    boolean needsRefresh = true;

    public ArmorUpgradeScreen() {
        // Music is stopped as soon as the screen is built.
        MusicPlayer.getInstance().stop();
    }

    protected void renderContent(Painter g) {
		if (titleImage == null) {
			// Loaded lazily on the first paint, then reused.
			titleImage = ImageLoader.loadImage("/ui_title.png");
		}

		g.drawImage(titleImage, 0, 0, 20);
		paintScreen(g);
	}

    public void paintScreen(Painter painter) {
        frameCount++;
        scrollTick++;
        UiStyle.setFont(UiStyle.SMALL_FONT);
        painter.setFont(UiStyle.SMALL_FONT);
        UiDraw.drawUi(painter, -1);
        // drawUi runs every frame, but the rest is drawn only once UiDraw reports the UI loaded.
        if (!UiDraw.isUiLoaded()) {
            return;
        }

        UiDraw.drawOutlinedText(painter, armoryTitle, 50, 46, UiDraw.focusTextColors, 20);
        // drawImageNumber returns the digit count and width / 10 is taken as one digit. With 3
        // digits 8 px wide, the gold icon is drawn at x 190 - 24 = 166.
        int digitCount = UiDraw.drawImageNumber(painter, SaveData.money, numberImage, 190, 51);
        painter.drawImage(goldImage, 190 - digitCount * numberImage.getWidth() / 10, 51, 24);
        drawItemList(painter, 82, 32);
        // Scroll the selected item's description through a clipped strip
        painter.setClip(40, 237, 160, 6 + UiStyle.getFontHeight());
        painter.setColor(16777215);
        // The x is 190 - (scrollTick * 2) mod (176 + text width). For a 100 px text, tick 10 gives
        // x 170, and at tick 138 the offset wraps to 0 and the text restarts at 190.
        painter.drawString(weaponDescriptions[selectedIndex * 4 + SaveData.upgradeLevels[selectedIndex]], 190 - scrollTick * 2 % (176 + UiStyle.getStringWidth(weaponDescriptions[selectedIndex * 4 + SaveData.upgradeLevels[selectedIndex]])), 240, 0);
        // Restores the full 240x320 clip so that the hint and soft key labels are not cut off.
        painter.setClip(0, 0, 240, 320);

        if (showBuyHint) {
            painter.setColor(16777215);
            painter.drawString(buyHint, 120, 310, 33);
        }

        painter.drawString("战斗", 2, 318, 36);
        painter.drawString("菜单", 238, 318, 40);
    }

    public void drawItemList(Painter painter, int top, int rowHeight) {
        int rowPad = 10;
        // The upper frame appears only when rows above are scrolled out.
        if (0 != scrollOffset) {
            UiDraw.drawButtonFrame(painter, UiDraw.selectedBoxColors, 120, top - rowPad, 0);
        }

        if (4 > visibleRows && visibleCount != 4) {
            UiDraw.drawButtonFrame(painter, UiDraw.selectedBoxColors, 120, top + rowHeight * (visibleRows - 1) + 26 + rowPad - 6, 1);
        }

        // This is min(4, scrollOffset + visibleRows). With visibleRows 4 and offset 0 it is 4.
        visibleCount = scrollOffset + visibleRows > 4 ? 4 : scrollOffset + visibleRows;
		int baseX = 52;

        for (int index = scrollOffset; index < visibleCount; index++) {
            int offsetX;
            int[] colors;
            int[] textColors;
            if (selectedIndex == index) {
                // The selected row shifts right to x 57 and the others shift left to x 47.
                offsetX = 5;
                colors = UiDraw.selectedBoxColors;
                // Passing false only picks the colour. An affordable line gets focus colours and
                // no banner is shown.
                if (canUpgrade(index, false)) {
                    textColors = UiDraw.focusTextColors;
                } else {
                    textColors = UiDraw.textColors;
                }
            } else {
                offsetX = -5;
                colors = UiDraw.boxColors;
                if (canUpgrade(index, false)) {
                    textColors = UiDraw.focusColors;
                } else {
                    textColors = UiDraw.textColors;
                }
            }
            int boxX = baseX + offsetX;
            // The y is set by the row's place in the window. With top 82 and rowHeight 32, the
            // third visible row sits at y 146.
            int boxY = top + (index - scrollOffset) * rowHeight;
            UiDraw.drawBorderedBox(painter, colors, boxX, boxY, 136, 26, 10, 10);
            UiDraw.drawOutlinedText(painter, weaponNames[index * 4 + SaveData.upgradeLevels[index]], boxX + 10, boxY + 2 + (26 - UiStyle.getFontHeight()) / 2, textColors, 20);
            int cost = getUpgradeCost(index);
            // At the top level the cost is -1, so no number is drawn.
            if (cost > 0) {
                UiDraw.drawImageNumber(painter, cost, numberImage, boxX + 176 - 40 - 4, boxY + 1 + (26 - numberImage.getHeight()) / 2);
            }
        }
    }

    public void resetSelection() {
        visibleCount = 0;
        scrollOffset = 0;
        selectedIndex = 0;
    }

    public boolean canUpgrade(int index, boolean showMessage) {
        int cost = getUpgradeCost(index);
        // -1 means there is no further level. The banner for that case has no callback, while the
        // money banner passes this with code 6, which onDialogResult answers with an
        // ActivationDialog.
        if (-1 == cost) {
            if (showMessage) {
                GameScreen.getInstance().getScene().addChild((Entity) new MessageBanner("已经升到最高级别！", null, 3));
            }

            return false;
        }

        if (cost <= SaveData.money) {
            return true;
        }

        if (showMessage) {
            GameScreen.getInstance().getScene().addChild((Entity) new MessageBanner("您剩余的金钱不足！", this, 6));
        }

        return false;
    }

    public int getUpgradeCost(int index) {
        // The cost is looked up for the current level, so it is the price of the next step.
        return SaveData.getLevelValue(index, SaveData.upgradeLevels[index]);
    }

    /**
     * The level is capped at maxLevels - 1, so extra calls do nothing.
     */
    public void upgrade(int index) {
        // If maxLevels[index] is 4, the level stops at 3, the last of the four name entries.
        if (SaveData.upgradeLevels[index] < SaveData.maxLevels[index] - 1) {
            ++SaveData.upgradeLevels[index];
        }
    }

    public void onAttach() {
        resetAndLoad();
    }

    protected void updateSelf() {
        UiDraw.releaseUi();
    }

    public void onKeyPressed(int action) {
        // This bit is tested first and wins over every other bit in the same action.
        if ((action & 0x80000) != 0) {
            goBack();
            return;
        }

        if ((action & 0x801) != 0) {
            // scrollOffset steps back when the selection moves above the first visible row.
            if (selectedIndex > 0) {
                --selectedIndex;
                scrollTick = 0;
                if (selectedIndex < scrollOffset) {
                    --scrollOffset;
                }
            }
        } else if ((action & 0x20002) != 0) {
            // 3 is the last of the four lines.
            if (selectedIndex < 3) {
                ++selectedIndex;
                scrollTick = 0;
                // This uses visibleCount from the last paint. With 4 rows shown, visibleCount is 4
                // and index 3 never scrolls.
                if (selectedIndex >= visibleCount) {
                    ++scrollOffset;
                }
            }
        } else if ((action & 0x4010) != 0) {
            // Passing true shows a banner on failure. The dialog's code 1 comes back through
            // onDialogResult.
            if (canUpgrade(selectedIndex, true)) {
                GameScreen.getInstance().getScene().addChild((Entity) new ConfirmDialog(
						new StringBuffer().append("是否购买？|").append(weaponNames[selectedIndex * 4 + SaveData.upgradeLevels[selectedIndex]]).toString(),
						this, 1));
            }
        } else if ((action & 0x20) != 0) {
            // The 0x20 and 0x40 keys go to the same targets as the touch OK and cancel buttons.
            openShop();
        } else if ((action & 0x40) != 0) {
            openStage();
        }
    }

    public void onKeyReleased(int state) {
    }

    public void resetAndLoad() {
        UiDraw.resetUi();
        resetSelection();
        // Restores the full four-row window on every attach.
        visibleRows = 4;
        frameCount = 0;
        scrollTick = 0;
        showBuyHint = true;
        needsRefresh = true;

        try {
            // The images are created only if they are still null, so re-attaching reuses them.
            if (null == numberImage) {
                numberImage = Image.createImage("/ui_num2.png");
            }

            if (null == goldImage) {
                goldImage = Image.createImage("/ui_gold.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onDialogResult(int result) {
        // Code 6 comes from the low-money banner in canUpgrade.
        if (result == 6) {
            GameScreen.getInstance().getScene().addChild((Entity) new ActivationDialog(null, 1));
        }

        if (result == 1) {
            // The cost must be read before upgrade raises the level, or the next level's price
            // would be charged. Money is not checked again here.
            SaveData.money -= getUpgradeCost(selectedIndex);
            upgrade(selectedIndex);
            SaveData.save();
        }
    }

    public void goBack() {
        GameScreen.getInstance().getScene().addChild((Entity) new ActivationDialog(null, 1));
    }

    public void openShop() {
        // Progress is saved before the scene is cleared.
        SaveData.save();
        GameScreen.getInstance().getScene().removeAllChildren();
        // A save kept from the full-game prompt meets the same prompt before stage 1 is played.
        if (SaveData.stage == 1 && PurchaseDialog.scratchBytes[0] < PurchaseDialog.itemTable[0][0]) {
            GameScreen.getInstance().getScene().addChild(new ActivationDialog(null, 0));
            return;
        }
        GameScreen.getInstance().getScene().addChild((Entity) new StoryScreen());
    }

    public void openStage() {
        // The scene is cleared here without a save.
        GameScreen.getInstance().getScene().removeAllChildren();
        GameScreen.getInstance().getScene().addChild((Entity) new TitleScreen(0));
    }

    public void onTouch(int x, int y) {
        // This strip is tested before the OK and cancel buttons, so a touch inside it only calls
        // goBack.
        if (new Rect(60, 295, 120, 25).contains(x, y)) {
            goBack();
            return;
        }

        if (UiDraw.isOkButtonHit(x, y)) {
            openShop();
        } else if (UiDraw.isCancelButtonHit(x, y)) {
            openStage();
        }
    }

    static {
        weaponNames = new String[]{"硬钢装甲", "复合装甲", "合金装甲", "合金装甲", "5.8mm机枪", "7.6mm机枪", "12.7mm机枪", "12.7mm机枪", "陶式导弹", "标枪导弹", "地狱火导弹", "地狱火导弹", "液体激光器", "固体激光器", "化学激光器", "化学激光器"};
        weaponDescriptions = new String[]{"采用多孔高硬度钢材料制造的装甲，金刚侠装甲强度获得小幅提升。", "采用S型玻璃纤维制造的装甲，金刚侠装甲强度获得较大提升。", "采用钛合金(Ti-6A1-4V)材料制造的装甲，金刚侠装甲强度获得极大提升。", "采用钛合金(Ti-6A1-4V)材料制造的装甲，金刚侠装甲强度获得极大提升。", "5.8mm口径轻型机枪，金刚侠机枪火力强度获得小幅提升。", "7.6mm口径轻型机枪，金刚侠机枪火力强度获得较大提升。", "12.7mm口径轻型机枪，金刚侠机枪火力强度获得极大提升。", "12.7mm口径轻型机枪，金刚侠机枪火力强度获得极大提升。", "BGM-71陶式导弹，金刚侠飞弹杀伤力获得小幅提升。", "FGM-148标枪导弹，金刚侠飞弹杀伤力获得较大提升。", "AGM-114 地狱火导弹，金刚侠飞弹杀伤力获得极大提升。", "AGM-114 地狱火导弹，金刚侠飞弹杀伤力获得极大提升。", "高能液体激光武器，金刚侠激光武器威力获得小幅提升。", "10千瓦级激光武器，金刚侠激光武器威力获得较大提升。", "氟化氢(HF)激光武器，金刚侠激光武器威力获得极大提升。", "氟化氢(HF)激光武器，金刚侠激光武器威力获得极大提升。"};
    }
}
