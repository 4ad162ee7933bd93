package unnamed;

/**
 * Music setting, opened from the title menu and from the pause menu. The select keys switch
 * MusicPlayer on or off, and the right soft key returns to the screen underneath.
 */
public class OptionsScreen extends Container
{
	protected void renderContent(Painter g)
	{
		UiStyle.setFont(UiStyle.SMALL_FONT);
		g.setFont(UiStyle.SMALL_FONT);
		UiDraw.drawUi(g, 0);
		UiDraw.drawOutlinedText(g, "音乐设置", 120, 46, UiDraw.focusTextColors, 17);
		UiDraw.drawBorderedBox(g, UiDraw.selectedBoxColors, 60, 133, 120, 26, 10, 10);
		UiDraw.drawOutlinedText(g, MusicPlayer.getInstance().isEnabled() ? "音乐：开" : "音乐：关", 120, 138, UiDraw.focusTextColors, 17);
		g.setColor(0xffffff);
		g.drawString("返回", 238, 318, 40);
	}

	public void onKeyPressed(int buttons)
	{
		if ((buttons & 0x4030) != 0)
			toggleMusic();
		else if ((buttons & 0x40) != 0)
			getScene().removeChild(this);
	}

	public void toggleMusic()
	{
		MusicPlayer.getInstance().setEnabled(!MusicPlayer.getInstance().isEnabled());
	}

	public void onTouch(int x, int y)
	{
		if (UiDraw.isOkButtonHit(x, y))
			toggleMusic();
		else if (UiDraw.isCancelButtonHit(x, y))
			getScene().removeChild(this);
	}
}
