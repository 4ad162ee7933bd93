/*
 * Help and about overlay with two tabs. Tab 0 pages through seven pages, 0 to 6, with wraparound:
 * every page but 6 shows scrolling text from helpPages, page 3 adds a column of pickup icons with
 * names, and page 6 lists contactLines. Tab 1 shows aboutLines centred. Keys and touch step pages
 * or close the overlay, and closing resets UiDraw's scroll.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class HelpScreen extends Container {
	int menuId;
	int tab;
	private Image mapIcon;
	int page;
	int flag;
	int selectedIndex;
	int animFrames;
	int blinkTimer;
	int maxItems;
	int repaintCount;
	int textY;
	// 静态常量
	public static final String[] tabTitles;
	public static final String[] helpPages;
	public static final String[] pickupNames;
	public static final String[] contactLines;
	public static final String[] aboutLines;
	private Rect savedClip = new Rect();

	public HelpScreen(int menuId, int tab) {
		page = 0;
		flag = 0;
		selectedIndex = 0;
		animFrames = 0;
		blinkTimer = 0;
		maxItems = 5;
		repaintCount = 0;
		textY = 0;
		mapIcon = Assets.getImage("map_item");
		this.menuId = menuId;
		this.tab = tab;
		repaintCount = 0;
	}

	protected void renderContent(Painter painter) {
		paintPage(painter, 32, 56);
	}

	protected void updateSelf() {
	}

	public void onKeyPressed(int buttons) {
		// Page stepping works only on tab 0; the close group works on either tab.
		if ((buttons & 0x8008) != 0) {
			if (tab == 0)
				nextPage();
		} else if ((buttons & 0x2004) != 0) {
			if (tab == 0)
				prevPage();
		} else if ((buttons & 0x4070) != 0) {
			getScene().removeChild(this);
			UiDraw.resetScroll();
		}
	}

	public void onKeyReleased(int state) {
	}

	public void paintPage(Painter painter, int offsetX, int offsetY) {
		repaintCount++;
		UiStyle.setFont(UiStyle.SMALL_FONT);
		painter.setFont(UiStyle.SMALL_FONT);
		UiDraw.drawUi(painter, 0);
		UiDraw.drawOutlinedText(painter, tabTitles[tab], 120, 46, UiDraw.focusTextColors, 17);
		if (tab == 0) {
			// textY is font height + 8; with a 16-pixel font that is 24, so page 6's first line
			// sits at 56 + 10 + 24 = 90.
			textY = 6 + UiStyle.getFontHeight();
			int spacing = 2;
			textY += spacing;
			if (page != 6)
				UiDraw.drawScrollText(painter, helpPages[page], 46, 75, 152, 180, 0xffffff, UiStyle.getFont());
			if (page == 3) {
				int x = 70;
				int y = 116;
				int lineH = UiStyle.getLineSpacing();
				int clipW = 15;
				int clipH = 16;
				// mapIcon is a strip of 15-pixel-wide icons: each row clips a 15x16 window at x 70
				// and shifts the image left by i * 15, so row 2 draws it at 40 and shows only
				// columns 30 to 44.
				savedClip = painter.saveClip(savedClip);
				for (int i = 0; i < 5; i++) {
					painter.setClip(x, y + i * lineH, clipW, clipH);
					painter.drawImage(mapIcon, x - i * clipW, y + i * lineH, 0);
				}
				painter.restoreClip(savedClip);
				// Names start 20 pixels right of the icons, at x 90.
				x += 20;
				painter.setColor(0xffffff);
				for (int i = 0; i < 5; i++) {
					painter.drawString(pickupNames[i], x, y + i * lineH, 20);
				}
			} else if (page == 6) {
				painter.setColor(0xffffff);
				for (int i = 0; i < contactLines.length; i++) {
					painter.drawString(contactLines[i], 120, offsetY + 10 + textY + i * UiStyle.getLineSpacing(), 17);
				}
			}
			int arrowY = 240;
			int arrowOffset = 0;
			int arrowLeft = 60;
			int arrowRight = 180;
			painter.drawString("<", arrowLeft - arrowOffset, arrowY, 17);
			painter.drawString(">", arrowRight + arrowOffset, arrowY, 17);
			// Footer shows the page number out of a fixed 7 between the two arrows.
			painter.drawString(new StringBuffer().append("第").append(page + 1).append("页/共").append(7).append("页").toString(), 120, arrowY, 17);
		} else {
			textY = 6 + UiStyle.getFontHeight();
			int spacing = 2;
			textY += spacing;
			painter.setColor(0xffffff);
			for (int i = 0; i < aboutLines.length; i++) {
				painter.drawString(aboutLines[i], 120, offsetY + 30 + textY + i * UiStyle.getLineSpacing(), 17);
			}
		}
	}

	/**
	 * Going back from page 0 wraps to 6.
	 */
	public void prevPage() {
		page--;
		if (page < 0)
			page = 6;
		UiDraw.setScrollState(0, 0, -1);
	}

	/**
	 * Going forward from page 6 wraps to 0.
	 */
	public void nextPage() {
		page++;
		if (page > 6)
			page = 0;
		UiDraw.setScrollState(0, 0, -1);
	}

	/**
	 * On tab 0 the 240-wide screen is split into thirds. Below 80 goes back, 80 to 159 closes and
	 * 160 or more goes forward. On tab 1 a cancel-button hit clears the whole scene and starts a
	 * BattleScene at SaveData.bonusMultiplier - 1. Any other touch closes.
	 */
	public void onTouch(int x, int y) {
		if (tab == 0) {
			if (x < 80) {
				prevPage();
			} else if (x < 160) {
				getScene().removeChild(this);
				UiDraw.resetScroll();
			} else {
				nextPage();
			}
		} else if (tab == 1) {
			if (UiDraw.isCancelButtonHit(x, y)) {
				// Every child of the current scene is removed, this overlay included, before the
				// BattleScene is added.
				GameScreen.getInstance().getScene().removeAllChildren();
				BattleScene battle = new BattleScene(SaveData.bonusMultiplier - 1);
				GameScreen.getInstance().getScene().addChild(battle);
			} else {
				getScene().removeChild(this);
				UiDraw.resetScroll();
			}
		}
	}

	static {
		tabTitles = new String[] { "游戏帮助", "游戏关于" };
		// Six entries for pages 0 to 5; page 6 never reads this array because paintPage skips the
		// scrolling text there.
		helpPages = new String[] {
				"4和6键，方向键左右控制角色和准心左右移动。^2和8键，方向键上下控制准心上下移动。", 
				"5键和中键开火。^重机枪按一次后会持续攻击，再按一次停止连击。^其他武器点一次发射一发。",
				"*发射飞弹^^#发射激光炮^^0键发动轰炸技能",
				"破坏场景里的元素能获得各种奖励。", "游戏玩法^轿车、卡车、窗户，游戏中有无数可以破坏的元素,其中不同的奖励成就正在等待你的探索。",
				"游戏记录^^通过每一大关系统会自动存档。" };
		pickupNames = new String[] { "获得金钱", "恢复生命", "获得飞弹", "获得激光炮", "获得轰炸" };
		contactLines = new String[] { "客服电话：", "010-55501234", "客服邮箱：", "service@", "studio.example" };
		aboutLines = new String[] { "示例游戏工作室", "", "荣誉出品" };
	}
}
