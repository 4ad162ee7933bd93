/*
 * Pause menu that tracks a selection and a scroll window over five fixed items, moves the
 * selection on key bits and opens a screen or dialog for the chosen item. paintItems both draws
 * the items and recomputes visibleEnd, which onKeyPressed reads, so scrolling follows the last
 * paint. Returning to the title goes through a ConfirmDialog that reports back through
 * onDialogResult.
 */
package unnamed;

public class PauseMenu extends Container implements MenuCallback
{
	public static final String[] menuItems = {"继续游戏", "音乐设置", "游戏帮助", "返回首页", "双倍金钱"};
	/**
	 * Exclusive end of the drawn item range, set in paintItems.
	 */
	int visibleEnd = 0;
	int scrollTop = 0;
	int selectedIndex = 0;
	int visibleCount = 5;
	int frameCounter = 0;
	String[] items = menuItems;
	
	public PauseMenu(int index)
	{
		selectedIndex = index;
	}

	@Override
	protected void renderContent(Painter g)
	{
		paintItems(g, 32, 56);
	}

	@Override
	protected void updateSelf()
	{
	}
	
	@Override
	public void onKeyPressed(int type)
	{
		// Bits of 2049 move up; from the first item the selection wraps to the last without
		// changing scrollTop.
		if ((type & 2049) != 0)
		{
			if (selectedIndex - 1 < 0)
			{
				selectedIndex = items.length - 1;
			}
			else
			{
				selectedIndex--;
				if (selectedIndex < scrollTop)
				{
					scrollTop--;
				}
			}
		}
		else if ((type & 0x20002) != 0)
		{
			// Moving down from the last item wraps to the top through resetSelection, which also
			// zeroes scrollTop and visibleEnd.
			if (selectedIndex + 1 >= items.length)
			{
				resetSelection();
			}
			else
			{
				selectedIndex++;
				// After a paint, visibleEnd is 5 (five items, visibleCount 5), so this test stays
				// false; before the first paint visibleEnd is 0 and the test is true.
				if (selectedIndex >= visibleEnd)
				{
					scrollTop++;
				}
			}
		}
		else if ((type & 16432) != 0)
		{
			activateItem(selectedIndex);
		}
		else if ((type & 64) != 0)
		{
			// Bits of 64 close the menu, as item 0 does.
			getScene().removeChild(this);
		}
	}

	@Override
	public void onKeyReleased(int state)
	{
	}

	public void activateItem(int index)
	{
		
		switch (index)
		{
		case 0:
			getScene().removeChild(this);
			break;
		case 1:
			GameScreen.getInstance().getScene().addChild(new OptionsScreen());
			break;
		case 2:
			GameScreen.getInstance().getScene().addChild(new HelpScreen(1, 0));
			break;
		case 3:
			ConfirmDialog dialog = new ConfirmDialog("确认退回主菜单？", this, 1);
			// Sets the dialog's two result codes; onDialogResult acts only on 8.
			dialog.setResults(8, 0);
			GameScreen.getInstance().getScene().addChild(dialog);
			break;
		case 4:
			// Item 4 opens an ActivationDialog when scratchBytes[2] is below itemTable[2][0], and
			// shows a banner otherwise.
			if (PurchaseDialog.scratchBytes[2] < PurchaseDialog.itemTable[2][0])
			{
				GameScreen.getInstance().getScene().addChild(new ActivationDialog(null, 2));
			}
			else
			{
				GameScreen.getInstance().getScene().addChild(new MessageBanner("改项目已经购买！", this, 3));
			}
			
		default:
			break;
		}
	}
	
	@Override
	public void onDialogResult(int result)
	{
		if (result == 8)
		{
			returnToTitle();
			return;
		}
		else
		{
			return;
		}
	}
	
	private void returnToTitle()
	{
		// Music stops and every scene child is removed before resources are cleared; the title
		// screen is added last, after the clearing.
		MusicPlayer.getInstance().stop();
		GameScreen.getInstance().getScene().removeAllChildren();
		Entity.RESOURCES.clearAll();
		System.gc();
		GameScreen.getInstance().getScene().addChild(new TitleScreen(0));
	}

	public void resetSelection()
	{
		selectedIndex = 0;
		scrollTop = 0;
		visibleEnd = 0;
	}

	public void paintItems(Painter props, int x, int y)
	{
		int bobOffset;

		frameCounter++;
		UiStyle.setFont(UiStyle.SMALL_FONT);
		props.setFont(UiStyle.SMALL_FONT);
		int arrowInset = 12;
		UiDraw.drawUi(props, 8);
		// The arrows bob 2 px on alternating pairs of frames: a counter mod 4 of 1 or 2 gives 0,
		// other values give 2.
		bobOffset = frameCounter % 4 != 1 && frameCounter % 4 != 2 ? 2 : 0;
		// With x 32 and y 56, both arrows sit at x 120; the up arrow is at y 76 or 78 and the down
		// arrow at y 236 or 238.
		UiDraw.drawButtonFrame(props, UiDraw.selectedBoxColors, x + 88, y + 10 - bobOffset + arrowInset, 0);
		UiDraw.drawButtonFrame(props, UiDraw.selectedBoxColors, x + 88, y + 208 - 16 + bobOffset - arrowInset, 1);
		visibleEnd = scrollTop + visibleCount > items.length ? items.length 
				: scrollTop + visibleCount;

		int boxColors[] = null;
		int textColors[] = null;

		for(int m = scrollTop; m < visibleEnd; m++)
		{
			if(selectedIndex == m)
			{
				boxColors = UiDraw.selectedBoxColors;
				textColors = UiDraw.focusTextColors;
			} else
			{
				boxColors = UiDraw.boxColors;
				textColors = UiDraw.focusColors;
			}

			// Rows use fixed coordinates: a 120 by 26 box at x 60 and y 103 + 30 per index, with
			// text at x 120 (anchor 17 is top and horizontal center).
			UiDraw.drawBorderedBox(props, boxColors, 60, 103 + m * 30, 120, 26, 10, 10);
			UiDraw.drawOutlinedText(props, items[m], 120, 108 + m * 30, textColors, 17);
		}
	}
}
