/*
 * Panel that shows one of seven tip strings. show wraps the chosen tip to 152 px and sizes the
 * panel to fit, and renderContent draws each line centred. A panel that wraps to 3 lines at a
 * spacing of 16 is 60 high, and its text starts 8 px down. Index values outside 0..6 throw. Input
 * is ignored.
 */
package unnamed;

public class TutorialPanel extends Container {
	public static final String[] tips = {
        "操作提示：按4,6键或左右键移动主角及准心，持续按会加速准心移动。",
        "操作提示：按2,8键或上下键上下移动准心。",
        "操作提示：按5键或中间键开启机枪射击，再次按5键或中间键停止攻击。",
        "操作提示：按*键发射飞弹。",
        "操作提示：按#键发射激光。",
        "操作提示：按0键发射全屏轰炸。",
        "现在让我们开始正义之旅吧!" };

	private String[] lines;

	private int tipIndex;

	private MenuCallback listener;

	public void show(MenuCallback listener, int index) {
		this.listener = listener;
		tipIndex = index;
		lines = MathUtil.wrapText(tips[index], UiStyle.SMALL_FONT, '|', 152);
		setRawBounds(0, 40, GameScreen.getInstance().getWidth(), lines.length * UiStyle.getLineSpacing() + 12);
	}

	public void renderContent(Painter painter) {
		UiDraw.drawBorderedBox(painter, UiDraw.frameColors, 0, 0, getWidth(), getHeight(), 0, 0);
		painter.setColor(0xFFFFFF);

		int offsetY = 8;
		for (int i = 0; i < lines.length; i++) {
			// Anchor 17 is HCENTER|TOP, so each line is centred on half the panel width.
			painter.drawString(lines[i], getWidth() >> 1, (offsetY + i * UiStyle.getLineSpacing()), 17);
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void onTouch(int x, int y) {
	}

	@Override
	public void onKeyPressed(int action) {
	}

}
