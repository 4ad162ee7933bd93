/*
 * A full-screen panel shows text chosen by mode: 0 pages through one row of helpTexts, 1 shows a
 * weapon text, and 2 shows an enemy description with that enemy's sprite. onAttach sets the first
 * text, and setText wraps it into lines that renderBackground draws, so lines must be set before
 * the panel renders. Key presses and touches both call advance. Advance turns to the next help
 * page, or removes the panel from its scene once the last page is shown; weapon and enemy cards
 * close on the first advance.
 */
package unnamed;

public class DialogPanel extends Container {
	
	/**
	 * Each inner array is one dialog picked by index, and each of its strings is one page picked
	 * by step.
	 */
	private static final String [][] helpTexts = {{ 
		"操作帮助：|4、6键和方向键左右控制角色左右移动，5键或中间键开火。|*和#切换当前使用武器，0键发动全屏导弹必杀技能",
		"操作帮助：|重机枪按一次后会持续攻击，再按一次停止连击其他武器点一次发射一发。",
		}, {
		"雷昂纳德：|是军用直升机？没想到他们还有这样的装备。",
		}, {
		"巴尼上校：谢谢你雷昂纳德，接下来就交给我们了，我们会继续搜捕漏网分子，并追查这批人的来历，祝你睡个好觉。",
		"雷昂纳德：我的监视器探测到有人在观察这里发生的一切，我想事情不会就这么结束。",
		}, {
		"巴尼上校：黑影的那些家伙果然又开始行动了，中央情报局得到情报，在太平洋的一个荒岛上，他们正在制造一种特殊的武器。",
		"雷昂纳德：我也注意到了，最近军火市场一些管制武器的流向很不正常，果然又是这帮家伙。我这就出发。",
		}, {
		"雷昂纳德：|呼，好一个大家伙。",
		}, {
		"雷昂纳德：巴尼？巴尼？似乎有什么人正打算和我的数据库直接建立连接。",
		"不明信息：雷昂纳德，我在墨西哥等着你。",
		"地图资料导入请求显示在显示屏上……",
		}, {
		"巴尼上校：我们发现了黑影组织在秘鲁的基地，但是我们没有在那里采取军事行动的权限。我这就把有关资料共享到你的数据库系统，拜托你了。",
		" 雷昂纳德：我这就出发。",
		}, {
		"雷昂纳德：|呼，这是什么怪物机器？",
		}, {
		"雷昂纳德：这究竟是什么东西，我没听说过除了我们斯塔克军火公司还有人能造出这样的机械。",
		"巴尼上校：是的，雷昂纳德，我预感我们的危机并没有解除，麻烦事还会接连不断。",
		}, {
		"巴尼上校：雷昂纳德，有情报显示，“黑影”的手下正在洛杉矶的港口集结。",
		"巴尼上校：中央情报局怀疑他们的目标是最新研制的战舰“列克星敦号”，我们需要你的援助。",
		"雷昂纳德：看来有一场好戏就要上演了，我马上就到。",
		}, {
		"雷昂纳德：战舰已经被那些家伙控制了么，该死，他们到底是从哪里了解到驾驶方法的。",
		}, {
		"巴尼上校：感谢你的帮助，雷昂纳德，虽然战舰成了一万吨废铁。",
		"雷昂纳德：我觉得这个组织似乎在酝酿什么巨大的阴谋，上校，如果你有关这个组织的情况，请随时联系我。",
		}, {
		"不明人物：很感谢你能赴约，雷昂纳德先生。请来到我的面前吧，让我看看，你的武器究竟有多么“完美”。",
		}, {
		"雷昂纳德：你是谁？缺乏善意的人。",
		"不明人物：非常荣幸你能前来赴约，开始吧，让我看看你的装甲与我的装甲，哪一个才能成为支配时代的“力量”。",
		}, {
		" 雷昂纳德：巴尼，那家伙逃走了。我想，他还会卷土重来。",
		}, { 
		"数字键1、2、3、4、5、6、7、8、9对应每个位置出现的敌人，按对应的键就可以消灭敌人。||消灭所有的敌人将获得地鼠勋章。",
		}, {
		"数字键2、4、6、8或者方向键控制准心的位置。||消灭所有的敌人将获得飞飞勋章。",
		}, {
		"数字键2、4、6、8或者方向键控制准心的位置。",
		"要消灭拿枪的敌人，不能打拿棒棒糖的敌人，不要打错了哦！||消灭所有的敌人将获得枪手勋章。",
		}, {
		"数字键2、4、6、8或者方向键控制准心的位置。||消灭所有的敌人将获得飞飞勋章。",
	}
};
	private static final String[] weaponTexts = { 
			"机枪：很感谢你能赴约，雷昂纳德先生。请来到我的面前吧，让我看看，你的武器究竟有多么“完美”。",
			
			"激光：很感谢你能赴约，雷昂纳德先生。请来到我的面前吧，让我看看，你的武器究竟有多么“完美”。",
			
			"火箭筒：很感谢你能赴约，雷昂纳德先生。请来到我的面前吧，让我看看，你的武器究竟有多么“完美”。",
	};
	
	
	private static final String[] enemyTexts = { 
		"具有扇形攻击的空中飞艇摩托女猎人。|击落该兵种会得到意外的奖励！",
		
		"驾驭飞艇能快速攻击的恐怖杀手。|击落该兵种会得到意外的奖励！",
		"具有低空打击能力的恐怖分子。|击落该兵种会得到意外的奖励！",
		"重型打击能力的恐怖分子。|击落该兵种会得到意外的奖励！",
		"具有高级防御能力的重型机器人，普通武器无法对它照成伤害。|击落该兵种会得到意外的奖励！",
		
		
		"恐怖组织飞车党的爪牙精英。|击毁该兵种会得到意外的奖励！",
		"具有高素质的飞车党杀手。|击毁该兵种会得到意外的奖励！",
	};
	
	/**
	 * Parallel to enemyTexts: the same index picks the description, the sprite asset and its
	 * frame.
	 */
	private static final String[] spriteNames = {"feiting1", "feiting2", "flyman1", 
		"flyman2", "feixingbing1", "motuoche1", "motuoche2" };
	
	/**
	 * Every entry is 0, so each enemy card paints frame 0 of its sprite.
	 */
	private static final int[] frameIndices = { 0, 0, 0, 0, 0, 0, 0 };
	
	private int mode;
	private int index; 
	/**
	 * Only mode 0 uses this page counter.
	 */
	private int step;
	private String [] lines;
	private AnimatedSprite sprite;
	
	public DialogPanel(int index) {
		super(0, 0, GameScreen.getInstance().getWidth(), GameScreen.getInstance().getHeight());
		mode = 0;
		this.index = index;
		this.step = 0;
	}
	
	public DialogPanel(int mode, int index) {
		super(0, 0, GameScreen.getInstance().getWidth(), GameScreen.getInstance().getHeight());
		this.mode = mode;
		this.index = index;
		this.step = 0;
		// Only mode 2 loads a sprite, and renderBackground paints it only in that mode.
		if (mode == 2) {
			sprite = Assets.load(spriteNames[index]);	
		}
	}
	
	public void onAttach() {
		if( mode == 0 ) {
			setText(helpTexts[index][step]);
		}else if( mode == 1) {
			setText(weaponTexts[index]);
		}else if( mode == 2) {
			setText(enemyTexts[index]);
		}
	}
	
	@Override
	public void renderBackground(Painter painter) {
		// The box is drawn at (32, 36) and is 176 by 208. Text starts at x 42, y 44, or at y 114
		// in mode 2 to leave room above it for the sprite.
		int x = 32;
		int y = 56;
		y -= 20;
		int textY = y + 8; 
		if (mode == 2) {
			textY += 70;
		}
		UiDraw.drawBorderedBox(painter, UiDraw.frameColors, x, y, 176, 208, 10, 10); 
		painter.setFont( UiStyle.SMALL_FONT );
		painter.setColor( 0xffffff );
		for ( int i = 0; i < lines.length; i++ ) {
			painter.drawString( lines[i], x + 10, textY + i * UiStyle.getLineSpacing(), 20);		
		}
		if (mode == 2) {
			// The translation is undone straight after painting, so later drawing is not offset by
			// (120, 92).
			painter.translate( 120, 92 );
			sprite.paintFrame( painter, frameIndices[index], 0 );	
			painter.translate( -120, -92 );
		}
		
	}

	@Override
	public void onKeyPressed(int action) {
		switch( action ) {
		// Only these three action codes advance, and every other key is ignored.
		case 16:
		case 32:
		case 16384:
			advance();
		}
	}
	
	public void setText(String text) {
		// Wraps to width 152 in the small font, with '|' passed as the separator character.
		lines = MathUtil.wrapText( text, UiStyle.SMALL_FONT, '|', 152 );
	};
	
	public void advance() {
		if (mode == 0) {
			// For example, helpTexts[0] has two pages: the first advance moves step from 0 to 1
			// and shows page two, and the second advance removes the panel.
			if (step < (helpTexts[index].length - 1)) {
				step++;
				setText(helpTexts[index][step]);
			}else {
				getScene().removeChild(this);
			}
		} else if ( mode == 1) {
			// A weapon card, like an enemy card, closes on the first advance.
			getScene().removeChild(this);
		 } else if ( mode == 2) {
			getScene().removeChild(this);
		}
	}
	
	@Override
	public void onTouch(int x, int y) {
		// Touch coordinates are ignored, so a touch anywhere advances.
		advance();
	}
	
}
