/*
 * Runs the menu screens of a MIDP game as one static state machine: paint and keyPressed both
 * switch on MenuState, and the screens share static fields for selection indexes, animation
 * offsets and loaded tables. The main menu slides its entries in and out in function(); when an
 * outward slide finishes, functionInto opens the entry stored in tempInOrOutValue. Sub-screens
 * return to the main menu by setting MenuState to SCREEN and inOrOut to true. The rank board is
 * kept per mode in a RecordStore named "Rank" plus the mode, with one name and one score string
 * per record. getLines wraps help and about text to a pixel width.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class Menu implements _Config {
	/**
	 * Main menu entry indexes. menuFlag and tempInOrOutValue hold these values, and functionInto
	 * maps them to screens.
	 */
	public static final byte BEGIN = 0,// 是否进入新游戏
			TOLLGATE = 1,// 关卡表
			RANK = 2,// 排行榜
			SET = 3,// 设置
			HELP = 4,// 详细帮助
			ABOUT = 5,// 联系我们
			EXIT = 6;// 退出游戏

	public static final byte SCREEN = -1;// 首页

	/**
	 * Screen currently painted and given keys. SCREEN or any value outside BEGIN..EXIT falls to
	 * the main menu branch.
	 */
	public static byte MenuState = SCREEN;// 菜单初始页面

	// 首页
	private static boolean any = true;

	/**
	 * Value put in tempInOrOutValue so that, when the outward slide ends, functionInto shows the
	 * title screen instead of an entry.
	 */
	private static final byte BackAny = -10;
	// 进入界面的标志,is 进入，但是没有退出的。

	public static boolean inOrOut = false;// 主菜单标志为 true为进入，否则为退出
	public static int tempInOrOutValue = -1;// -1为没有任何操作，-10是返回首屏，0-6为相应
	/**
	 * Row index in the font image for each main menu label, in menu order. Its length sets how
	 * many rows function() draws.
	 */
	public static byte[] fontCut = { 0, 1, 2, 3, 4, 5, 7 };// 字体宽缩值
	public static int imgCutH = 0;// 图层居中高
	public static int menuFlag = 0;// 选择标志
	/**
	 * Arrow animation frame, cycled 0..3 by each paint that draws the arrows.
	 */
	private static int flagFrame = 0;// 标志帧

	private static final int moveMaxValue = 150;// 最大移动值
	/**
	 * Horizontal offset of the menu rows. It starts at its maximum so the first inward slide comes
	 * in from off screen.
	 */
	public static int itemMoveValue = moveMaxValue;// 动画偏移

	/**
	 * Scroll position of the head image band on the begin screen. It moves 2 px left per paint.
	 */
	private static int mmHeadX = 0;// 轮动帧

	/**
	 * Slide-in x of the three mode pictures. They start off screen at -110 and stop at 30.
	 */
	private static int[] itemX = { -110, -110, -110 };// 人物出现的位置

	/**
	 * Index of the mode picture still sliding in. It equals itemX.length once all three are in
	 * place.
	 */
	private static byte itFlag = 0;// 切换
	
	/**
	 * Selected mode on the begin screen, 0..2. It also picks the itemInfo text.
	 */
	public static byte choiceFlag = 1;
	
	
	// 字符串
	private static int showNum = 0;
	/**
	 * Description typed out under each mode. The index matches choiceFlag and the columns of the
	 * item image.
	 */
	private static String[] itemInfo = new String[itemX.length];// 个数要和图片个数一致，以便于索引

	// 排行榜
	public static String[][] nameAndScore = null;
	/**
	 * Rank board mode shown. It is part of the RecordStore name and picks the default seed name.
	 */
	public static byte rankMode = 0;

	// 设置
	private static String[] set = { "开启声音", "虚线网格", "填充底色", };
	/**
	 * On/off state of the three settings rows, in the order of set. Only the sound row starts from
	 * Audio.sound.
	 */
	private static boolean[] bSetSel = { Audio.sound,// 开启声音
			false, true };
	/**
	 * Highlighted settings row, wrapped over 0..2.
	 */
	private static byte setFlag = 0;

	// 关卡
	public static byte tollgateMode = 1;// RMS模式
	/**
	 * Stage and score rows for tollgateMode, as read by intoTheTollgate. Each row holds [stage,
	 * score]; null means no records.
	 */
	public static int[][] tollgate = null;
	private static final byte tollgateShowMax = 14;// 为偶数
	public static final int showMaxEnd = tollgateShowMax - 1;
	/**
	 * Marker row inside the visible window, 0..13. startShow is the first record shown, so the
	 * marked record is startShow + flagShow.
	 */
	private static int flagShow = 0;
	private static int startShow = 0;
	public static int tollgateFlag = 0;

	static {
		// These three texts are indexed by choiceFlag and typed out one character per paint in
		// drawBegin.
		itemInfo[0] = "\u767d\u56e7\u6751\u7684\u56e7\u6c11\u7a76\u7adf\u88ab\u4ec0\u4e48\u4e1c\u897f\u6240\u96f7\u5012\u4e86\uff1f\u7adf\u65e0\u89c6\u5927\u738b\u60a8\u7684\u5b58\u5728\uff0c\u8fd8\u7b49\u4ec0\u4e48\uff0c\u8d76\u5feb\u53bb\u63ed\u5f00\u4ed6\u4eec\u7684\u795e\u79d8\u9762\u7eb1\u5427\uff01";
		itemInfo[1] = "\u5f69\u56e7\u65cf\u7684\u56e7\u6c11\u4eec\u6700\u8fd1\u53d1\u73b0\u52a8\u7269\u4e16\u754c\u4e2d\u6709\u8bb8\u591a\u5947\u5999\u7684\u56e7\u6001\uff0c\u8fd9\u4ee4\u4ed6\u4eec\u5927\u4e3a\u96c0\u8dc3\uff0c\u5174\u594b\u4e4b\u4f59\u9157\u9152\u72c2\u6b22\uff01";
		itemInfo[2] = "\u5f53\u767d\u56e7\u9047\u4e0a\u5f69\u56e7\uff0c\u662f\u6218\u4e89\uff0c\u8fd8\u662f\u76f8\u4e92\u8c05\u89e3\uff1f\u6c11\u65cf\u4e4b\u95f4\u7684\u77db\u76fe\u5e76\u975e\u4e0d\u53ef\u8c03\u548c\uff0c\u800c\u8fd9\u4e00\u5207\u90fd\u9700\u8981\u5927\u738b\u60a8\u7684\u53cc\u624b\u6765\u5f15\u5bfc\uff01";
		// Pushes the default grid and fill settings into Body at class load, so Body matches the
		// checkboxes before any toggle.
		if (bSetSel[1]) {
			Body.strokeStyle=Graphics.DOTTED;
		} else {
			Body.strokeStyle=Graphics.SOLID;
		}
		Body.fillBackground = bSetSel[2];
	}

/**
 * Draws one frame of the current screen. EXIT draws nothing, because functionInto quits the app
 * for that entry.
 */
protected static final void paint(Graphics g) {
		switch (MenuState) {
		case BEGIN:
			drawBegin(g);
			break;
		case TOLLGATE:
			drawTollgate(g);
			break;
		case RANK:
			drawRank(g);
			break;
		case SET:
			drawSet(g);
			break;
		case HELP:
			drawHelp(g);
			break;
		case ABOUT:
			drawAbout(g);
			break;
		case EXIT:
			break;
		default:
			drawScreen(g);
			break;
		}
	}

	/**
	 * 动画
	 * 
	 * @param g
	 * @param fontCut
	 *            每项文字在字体图中的行号
	 * @param state
	 *            0为菜单，1为游戏中
	 */
	public static final void function(Graphics g, byte[] fontCut, int state) {
		// Resets clip, colour and stroke because earlier drawing may have narrowed the clip. Then
		// it draws the mesh behind the menu.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0);
		g.setStrokeStyle(0);
		Util.drawMesh(g, 0, 0, SCREEN_W, SCREEN_H, 1);

		// The bound image holds two frames stacked vertically, so each row is half its height.
		// mid_h is the block height; 7 labels with a 40 px image give 7 * 40 / 2 = 140.
		int offset = 0;
		// 图层居中
		int mid_h = fontCut.length * Load.imgH[Load.iBound] / 2;

		// 偏移
		int x = 0;
		int y = 0;

		// 选取字框
		final int len = (fontCut.length % 2 == 0 ? fontCut.length
				: fontCut.length + 1);
		// The loop runs to an even count (8 for 7 labels) because itemMoveValue flips sign on
		// every pass. With an even count the sign returns to its start each frame, so alternate
		// rows keep sliding from opposite sides.
		for (int i = 0; i < len; i++) {
			if (i == menuFlag) {
				// The selected row shifts the source up by half the image, which shows the lower,
				// highlighted frame.
				offset = -Load.imgH[Load.iBound] >> 1;
			} else {
				offset = 0;
			}

			// Sliding in: the magnitude shrinks 5 per row, so 40 per frame with 8 passes. Once it
			// reaches 0, neither branch runs and the rows stay put. For example, 150 reaches 0
			// after 30 row steps.
			if (inOrOut) {// 进入
				itemMoveValue = -itemMoveValue;
				if (itemMoveValue < 0) {
					itemMoveValue += 5;
				} else if (itemMoveValue > 0) {
					itemMoveValue -= 5;
				}
			} else {// 退出
				itemMoveValue = -itemMoveValue;
				if (itemMoveValue < 0) {
					itemMoveValue -= 5;
				} else if (itemMoveValue > 0) {
					itemMoveValue += 5;
				} else {
					itemMoveValue += 5;
				}
				// Sliding out: the magnitude grows 5 per row. The first positive value at or past
				// 150 ends the slide and opens the chosen target, either the menu entry or Body
				// for state 1.
				if (itemMoveValue >= moveMaxValue) {
					switch (state) {
					case 0:
						functionInto();
						break;
					case 1:
						Body.functionInto();
						break;
					default:
						break;
					}
					// Clears the pending target so a later slide is not taken as a new choice. The
					// return skips drawing for the rest of this frame.
					tempInOrOutValue = -1;
					return;
				}
			}
			// The extra padding pass only moves the offset and draws nothing.
			if (i < fontCut.length) {
				// 字底
				x = (SCREEN_W - Load.imgW[Load.iBound] >> 1) + itemMoveValue;
				// The +25 keeps the block clear of the head image. The label row is cut imgCutH
				// high at fontCut[i] * imgCutH and centered in its half-height frame.
				y = (SCREEN_H - mid_h >> 1) + i * Load.imgH[Load.iBound] / 2;
				// Load.imgH[Load.iHead] 头像
				y += 25;
				Util.drawImage(g, Load.img[Load.iBound], x, y, Load.imgW[Load.iBound],
						Load.imgH[Load.iBound] >> 1, 0, offset);

				// 字
				x = (SCREEN_W - Load.imgW[Load.iFont] >> 1) + itemMoveValue;
				y = (SCREEN_H - mid_h >> 1) + (i * Load.imgH[Load.iBound] >> 1)
						+ ((Load.imgH[Load.iBound] / 2 - imgCutH) >> 1);
				// Load.imgH[Load.iHead] 头像
				y += 25;
				Util.drawImage(g, Load.img[Load.iFont], x, y, Load.imgW[Load.iFont], imgCutH, 0,
						-fontCut[i] * imgCutH);
			}
		}

		// 选择框
		if (itemMoveValue == 0) {// 回弹的时候出来了
			// The arrows appear only once the rows have settled at offset 0. The arrow image has
			// four frames across and two rows: the top row points one way for the left arrow, and
			// the bottom row is used for the right arrow.
			x = (SCREEN_W - Load.imgW[Load.iBound] - Load.imgH[Load.iArrow] >> 1) - 5;
			y = (SCREEN_H - mid_h >> 1) + (menuFlag * Load.imgH[Load.iBound] >> 1)
					+ ((Load.imgH[Load.iBound] / 2 - Load.imgH[Load.iArrow] / 2) >> 1) + 1;
			// Load.imgH[Load.iHead] 头像
			y += 25;
			offset = -(flagFrame * Load.imgW[Load.iArrow] >> 2);
			Util.drawImage(g, Load.img[Load.iArrow], x, y, Load.imgW[Load.iArrow] >> 2,
					Load.imgH[Load.iArrow] >> 1, offset, 0);

			x = (SCREEN_W + Load.imgW[Load.iBound] >> 1) + 5;
			Util.drawImage(g, Load.img[Load.iArrow], x, y, Load.imgW[Load.iArrow] >> 2,
					Load.imgH[Load.iArrow] >> 1, offset, -Load.imgH[Load.iArrow] >> 1);
			// Each paint advances the arrow frame through 0, 1, 2, 3 and back to 0.
			flagFrame = ++flagFrame % 4;
		}
	}

	/**
	 * 退出动画结束后进入所选的菜单项
	 */
	private static final void functionInto() {
		// Leaves the select frame released so the next screen does not start with a pressed
		// highlight.
		Body.SELECT_STATE = Body.SELECT_RELEASED;
		switch (tempInOrOutValue) {
		case BackAny:// 返回首屏
			any = true;
			break;
		case BEGIN:
			MenuState = BEGIN;
			break;
		case TOLLGATE:
			intoTheTollgate();
			MenuState = TOLLGATE;
			break;
		// The rank screen is handed to Load rather than set in MenuState here.
		case RANK: {
			Load.setStructState(Load.L_RANK, Screen.GAME_STATE);
			Load.setOtherState(RANK);
		}
			break;
		case SET:
			MenuState = SET;
			break;
		case HELP: {
			Multilines.setDefault();
			// Help and about text is read as UTF-8, wrapped to 220 px, and handed to Multilines,
			// whose defaults are reset first so an old scroll position does not carry over.
			String temp = Util.loadText("/text/help.txt", "UTF-8");
			Multilines.content = getLines(temp, 220, Util.font);
			MenuState = HELP;
		}
			break;
		case ABOUT: {
			Multilines.setDefault();
			String temp = Util.loadText("/text/about.txt", "UTF-8");
			Multilines.content = getLines(temp, 220, Util.font);
			MenuState = ABOUT;
		}
			break;
		case EXIT:
			MainMIDlet.quitApp();
			break;
		default:
			break;
		}
	}

	/**
	 * While any is true, the title prompt blinks, shown on 5 of every 10 ticks of Screen.pTimes.
	 * After a key it is replaced by the sliding menu.
	 */
	private static final void drawScreen(Graphics g) {
		g.drawImage(Load.img[Load.iMenu1], 120, 160, 3);

		if (any) {
			if (Screen.pTimes % 10 < 5) {
				g.drawImage(Load.img[Load.iAny], 120, SCREEN_H - Load.imgH[Load.iAny] - 10, 3);
			}
		} else {
			function(g, fontCut, 0);
			drawDoneBack(g);
		}
	}

	/**
	 * The button image holds six rows of equal height. Row 2 is drawn bottom-left as done and row
	 * 3 bottom-right as back.
	 */
	private static final void drawDoneBack(Graphics g) {
		// done
		Util.drawImage(g, Load.img[Load.iButton], 2,
				318 - Load.imgH[Load.iButton] / 6, Load.imgW[Load.iButton],
				Load.imgH[Load.iButton] / 6, 0, -Load.imgH[Load.iButton] / 6 * 2);

		// back
		Util.drawImage(g, Load.img[Load.iButton], 238 - Load.imgW[Load.iButton],
				318 - Load.imgH[Load.iButton] / 6, Load.imgW[Load.iButton],
				Load.imgH[Load.iButton] / 6, 0, -Load.imgH[Load.iButton] / 6 * 3);
	}

	/**
	 * 按键处理
	 */
	protected static final void keyPressed() {
		// The first key on the title screen only clears the prompt and starts the inward slide.
		// That key is not passed to the menu.
		if (any) {
			any = false;
			inOrOut = true;
			return;
		}
		switch (MenuState) {
		case BEGIN:
			keyPressedBegin();
			break;
		case TOLLGATE:
			keyPressedTollgate();
			break;
		case RANK:
			keyPressedRank();
			break;
		case SET:
			keyPressedSet();
			break;
		case HELP:
			Multilines.keyPressed(Screen.pKeyCode);
			switch (Screen.pKeyCode) {
			case KEY_RIGHTSOFT:
				inOrOut = true;
				MenuState = SCREEN;
				break;
			}
			break;
		case ABOUT:
			switch (Screen.pKeyCode) {
			case KEY_RIGHTSOFT:
				inOrOut = true;
				MenuState = SCREEN;
				break;
			}
			break;
		case EXIT:
			break;
		default:
			keyPressedScreen();
			break;
		}
	}

	/**
	 * Only the begin screen reacts to key release. It clears the pressed frame of the select
	 * marker.
	 */
	protected static final void keyReleased() {
		switch (MenuState) {
		case BEGIN:
			switch (Screen.rKeyCode) {
			case KEY_FIRE:
			case NUM5:
				// Releasing confirm clears the pressed frame, except in SELECT_SHOULD_NOT.
				if (Body.SELECT_STATE != Body.SELECT_SHOULD_NOT) {
					Body.SELECT_STATE = Body.SELECT_RELEASED;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the begin screen in order: background, two head bands scrolling in opposite
	 * directions, three mode pictures sliding in, then the selection frame and typed description
	 * once all three are in place.
	 */
	private static final void drawBegin(Graphics g) {
		g.drawImage(Load.img[Load.iMenu2], 120, 160, 3);

		if (mmHeadX > -Load.imgW[Load.iHead]) {
			g.drawImage(Load.img[Load.iHead], mmHeadX, 0, 0);
		}
		g.drawImage(Load.img[Load.iHead], mmHeadX + Load.imgW[Load.iHead], 0, 0);
		if (mmHeadX > -Load.imgW[Load.iHead]) {
			g.drawImage(Load.img[Load.iHead], -mmHeadX + SCREEN_W, SCREEN_H, Graphics.BOTTOM
					| Graphics.RIGHT);
		}
		g.drawImage(Load.img[Load.iHead], -mmHeadX + SCREEN_W - Load.imgW[Load.iHead], SCREEN_H,
				Graphics.BOTTOM | Graphics.RIGHT);
		// Wraps the band before it runs out. With a 300 px head and a 240 px screen, the reset
		// happens at -360 and jumps back to -60, so the second copy keeps covering the screen.
		if (mmHeadX <= -(Load.imgW[Load.iHead] * 2 - SCREEN_W)) {
			mmHeadX = -(Load.imgW[Load.iHead] - SCREEN_W);
		}
		mmHeadX -= 2;
		// Picture i is the i-th third of the item strip, drawn 35 px to the right of the one
		// before.
		for (int i = 0; i < itemX.length; i++) {
			Util.drawImage(g, Load.img[Load.iItem], itemX[i] + 35 * i, 30,
					Load.imgW[Load.iItem] / 3, Load.imgH[Load.iItem], -Load.imgW[Load.iItem] / 3 * i, 0);
		}
		// 素材的更换
		if (itFlag < itemX.length) {
			itemX[itFlag] += 10;// 这里是每次加的位移
			// Each picture moves 10 px per paint from -110 until it reaches 30, which takes 14
			// paints. Then the next one starts.
			if (itemX[itFlag] >= 30) {
				itFlag++;
			}
		} else {
			// 选择框
			Util.drawImage(g, Load.img[Load.iSelect], itemX[choiceFlag] + 35 * choiceFlag
					+ 25, 45, Load.imgW[Load.iSelect] >> 2, Load.imgH[Load.iSelect],
					-Body.SELECT_STATE * (Load.imgW[Load.iSelect] >> 2), 0);
		}

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// 逐字显示说明文字
		if (itFlag >= itemX.length) {
			// One more character of the description appears on each paint, until the whole text is
			// shown.
			if (showNum < itemInfo[choiceFlag].length()) {
				showNum++;
			}
			Util.drawText(g, itemInfo[choiceFlag].substring(0, showNum), 140,
					20, 65, 0x8f0000, -1);
		}
	}

	/**
	 * The confirm keys act in two steps. While pictures slide or text is typing, they only skip
	 * the animation. Once the description is fully shown, they run the pay check and start the
	 * game.
	 */
	private static final void keyPressedBegin() {
		switch (Screen.pKeyCode) {
		case KEY_RIGHTSOFT:
			MenuState = SCREEN;
			inOrOut = true;
			break;
		case KEY_LEFTSOFT:
		case KEY_FIRE:
		case NUM5:
			Body.SELECT_STATE = Body.SELECT_PRESSED;
			// The check uses showNum before the skip further down sets it. So one press cannot
			// both finish the text and start the game.
			if (showNum == itemInfo[choiceFlag].length()) {
				_ClientPay.setPayMode((byte) 0);
				boolean boo = false;
				String copy = _ClientPay.saveName;
				// For the third mode, justCheckState is tried under two save names. Only if both
				// pass is checkPayState skipped. Otherwise the saved name is restored and
				// checkPayState must pass, or the key is ignored.
				if (choiceFlag == 2) {
					_ClientPay.setSaveName("\u6a21\u5f0f0");

					boo = _ClientPay.justCheckState();
					if(boo) {_ClientPay.setSaveName("\u6a21\u5f0f1");
					boo = _ClientPay.justCheckState();}
				} 
				if(!boo) {
					_ClientPay.saveName = copy;
				if (!_ClientPay.checkPayState()) {
					return;
				}
				}

				Load.setStructState(Load.L_BODY, Screen.GAME_BODY);
			}
			// 启动下一屏幕
			if (itFlag < itemX.length) {
				// Snaps all three pictures to their resting x and marks the slide-in as finished.
				itemX[0] = 30;
				itemX[1] = 30;
				itemX[2] = 30;
				itFlag = (byte) itemX.length;
			} else {
				// 直接全部显示
				showNum = itemInfo[choiceFlag].length();
			}
			break;
		case KEY_LEFT:
		case NUM4:
			choiceFlag--;// 选择的下标
			// Moving the selection wraps over the three modes and sets showNum to 0 so the new
			// text is typed again.
			choiceFlag = choiceFlag < 0 ? (byte) (itemX.length - 1)
					: choiceFlag;
			showNum = 0;
			break;
		case KEY_RIGHT:
		case NUM6:
			choiceFlag++;
			choiceFlag = choiceFlag > itemX.length - 1 ? 0 : choiceFlag;
			showNum = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * On the main menu, back and confirm only start the outward slide and record the target. The
	 * target opens when the slide ends in function().
	 */
	private static final void keyPressedScreen() {
		switch (Screen.pKeyCode) {
		case KEY_RIGHTSOFT:
			inOrOut = false;
			tempInOrOutValue = BackAny;
			break;
		case KEY_LEFTSOFT:
		case KEY_FIRE:
		case NUM5:
			inOrOut = false;
			tempInOrOutValue = menuFlag;
			break;
		case KEY_UP:
		case NUM2:
			menuFlag--;// 选择的下标
			// Wraps over the seven main menu entries, BEGIN to EXIT, matching fontCut.
			menuFlag = menuFlag < BEGIN ? EXIT : menuFlag;
			break;
		case KEY_DOWN:
		case NUM8:
			menuFlag++;
			menuFlag = menuFlag > EXIT ? BEGIN : menuFlag;
			break;
		default:
			break;
		}
	}

	/**
	 * 圈圈动作得分记录
	 * 
	 * @param g
	 */
	public static final void drawTollgate(Graphics g) {
		// Draws the stage record list for tollgateMode: the mode strip with its selection frame,
		// then up to 14 rows from startShow, each with stage, score and a separator line.
		g.drawImage(Load.img[Load.iMenu1], 120, 160, 3);
		Util.drawMesh(g, 0, 0, SCREEN_W, SCREEN_H, 1);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// The selection frame sits over the third of the item strip that matches the mode, plus 25
		// px.
		g.drawImage(Load.img[Load.iItem], SCREEN_W - Load.imgW[Load.iItem] >> 1, 5, 0);
		// 选择框
		Util.drawImage(
				g,
				Load.img[Load.iSelect],
				(SCREEN_W - Load.imgW[Load.iItem] >> 1) + tollgateMode * Load.imgW[Load.iItem] / 3
						+ 25, 20, Load.imgW[Load.iSelect] >> 2, Load.imgH[Load.iSelect], 0, 0);
		// With no records, only the message is drawn. The marker and buttons are not drawn.
		if (tollgate == null) {
			g.setClip(0,0,SCREEN_W,SCREEN_H);
			Util.drawStroke(g, "没有任何记录", SCREEN_W - Util.font.stringWidth("没有任何记录")
					>> 1, 160, 0xf644ce, 0xffffff, 0x0);
			return;
		}
		final int space = 20;// 高度
		final int sx = 40;
		final int sy = 37;// 排行数据的位置

		int y = 0;

		// 贴数字
		if (Load.img[Load.iNumber] == null) {
			// The digit image is loaded on first use. It holds ten glyphs across, so each digit is
			// a tenth of its width.
			Load.loadImage(Load.iNumber);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		for (int i = 0; i < tollgateShowMax
				&& i < tollgate.length; i++) {
			// Rows come from startShow on, so scrolling moves the window over the table.
			int stage = tollgate[startShow + i][0];
			y = sy + i * space;
			Util.drawNumberR(g, stage, sx, y, Load.imgW[Load.iNumber] / 10, Load.imgH[Load.iNumber],
					0, Load.img[Load.iNumber]);
			int score = tollgate[startShow + i][1];
			// Stage numbers end at x 40 and scores end 160 px further right, with both
			// right-aligned via drawNumberR.
			Util.drawNumberR(g, score, sx + 160 - Load.imgW[Load.iNumber] / 10, y,
					Load.imgW[Load.iNumber] / 10, Load.imgH[Load.iNumber], 0, Load.img[Load.iNumber]);
			y = sy + i * space + Load.imgH[Load.iNumber] + 2;

			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			g.setColor(0xfff7ef);
			// 画分隔线
			g.drawLine(40, y, 160 / 2 + 120, y);
		}
		// 标记
		int x = sx - (Load.imgW[Load.iArrow] / 4) - 5;
		// The marker follows flagShow, the row inside the window, not the absolute index.
		y = sy + flagShow * space - 2;
		int offset = -(flagFrame * Load.imgW[Load.iArrow] >> 2);
		Util.drawImage(g, Load.img[Load.iArrow], x, y, Load.imgW[Load.iArrow] >> 2,
				Load.imgH[Load.iArrow] >> 1, offset, 0);

		x = (sx + 160) + 5;
		Util.drawImage(g, Load.img[Load.iArrow], x, y, Load.imgW[Load.iArrow] >> 2,
				Load.imgH[Load.iArrow] >> 1, offset, -Load.imgH[Load.iArrow] >> 1);
		flagFrame = ++flagFrame % 4;
		//done back
		drawDoneBack(g);
	}

	/**
	 * tollgateFlag is the absolute record, flagShow the marker row on screen, and startShow the
	 * first visible record. Up and down keep the three in step across the 14-row window.
	 */
	public static final void keyPressedTollgate() {
		switch (Screen.pKeyCode) {
		case KEY_RIGHTSOFT:
			inOrOut = true;
			MenuState = SCREEN;
			break;
		case KEY_LEFTSOFT:
		case KEY_FIRE:
		case NUM5:// 显示内容详细情况
			// Confirm does nothing when there are no records.
			if (tollgate == null) {
				return;
			}
			Load.setStructState(Load.L_BODY, Screen.GAME_BODY);
			break;
		case KEY_RIGHT:
		case NUM6:
			// 切换模式
			tollgateMode++;
			// Changing mode reloads the table and puts the marker on the first record.
			if (tollgateMode > Body.MODE_THREE) {
				tollgateMode = Body.MODE_ONE;
			}
			intoTheTollgate();
			tollgateFlag = 0;
			flagShow = 0;
			startShow = 0;
			break;
		case KEY_LEFT:
		case NUM4:
			tollgateMode--;
			if (tollgateMode < Body.MODE_ONE) {
				tollgateMode = Body.MODE_THREE;
			}
			intoTheTollgate();

			tollgateFlag = 0;
			flagShow = 0;
			startShow = 0;
			break;
		case KEY_UP:
		case NUM2:
			if (tollgate == null) {
				return;
			}
			tollgateFlag--;// 选择的下标
			tollgateFlag = (tollgateFlag < 0 ? tollgate.length - 1 : tollgateFlag);
			if (flagShow > 0) {
				flagShow--;

			} else {
				// At the top row, the window scrolls up. Scrolling past the first record wraps to
				// the end: with 20 records, startShow becomes 6 and flagShow 13, marking the last
				// one. With 14 or fewer records, the marker moves to the last row.
				startShow--;
				if (startShow < 0) {
					if ((tollgate.length - 1) > tollgateShowMax-1) {
						startShow = (tollgate.length - 1) - (tollgateShowMax-1);
						flagShow = tollgateShowMax-1;

					} else {
						flagShow = (tollgate.length - 1);
						startShow = 0;
					}
				}
			}
			break;
		case KEY_DOWN:
		case NUM8:
			if (tollgate == null) {
				return;
			}
			tollgateFlag++;// 选择的下标
			tollgateFlag = (tollgateFlag > tollgate.length - 1 ? 0
					: tollgateFlag);

			// The marker moves down until row 13. Past the last record of a short table it wraps
			// to row 0.
			if (flagShow < tollgateShowMax-1) {
				flagShow++;
				if (flagShow > (tollgate.length - 1)) {
					flagShow = 0;
				}

			} else {
				// At the bottom row, the window scrolls down. Once the last record has passed, the
				// window and marker go back to the top.
				startShow++;
				if (startShow > (tollgate.length - 1) - (tollgateShowMax-1)) {
					startShow = 0;
					flagShow = 0;
				}

			}
			break;
		default:
			break;
		}
	}

	// 读取数据关卡
	public static final void intoTheTollgate() {
		// Records are read per mode, keyed by the mode number as a string.
		tollgate = Body.readStageAndScore(String.valueOf(tollgateMode));
		if (tollgate == null) {
			Util.debug("-----------------null");
		}
	}

	/**
	 * 设置
	 */
	public static final void keyPressedSet() {
		switch (Screen.pKeyCode) {
		case KEY_RIGHTSOFT:
			inOrOut = true;
			MenuState = SCREEN;
			break;
		case KEY_LEFTSOFT:
		case KEY_FIRE:
		case NUM5:
			// Confirm flips the highlighted setting and applies it at once. It also shows the
			// pressed select frame, which drawSet clears after one paint.
			bSetSel[setFlag] = !bSetSel[setFlag];

			Body.SELECT_STATE = Body.SELECT_PRESSED;// 切
			switch (setFlag) {
			case 0:// 声音
				Audio.sound = bSetSel[setFlag];
				if (Audio.sound) {
					if (Screen.GAME_STATE == Screen.GAME_MENU) {
						// Turning sound on restarts the track for the current state: title music
						// in the menu, bg1 elsewhere.
						Audio.playAudio("title", -1);
					} else {
						Audio.playAudio("bg1", -1);
					}
				} else {
					Audio.stopAudio();
				}
				break;
			case 1:
				if (bSetSel[setFlag]) {
					Body.strokeStyle = Graphics.DOTTED;
				} else {
					Body.strokeStyle = Graphics.SOLID;
				}

				break;
			case 2:
				Body.fillBackground = bSetSel[setFlag];
				break;
			default:
				break;
			}
			break;
		case KEY_DOWN:
		case NUM8:
			setFlag++;// 选择的下标
			setFlag = setFlag > 2 ? 0 : setFlag;
			break;
		case KEY_UP:
		case NUM2:
			setFlag--;
			setFlag = setFlag < 0 ? 2 : setFlag;
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the settings list on white: a checkbox and stroked label per row 25 px apart, a filled
	 * square for each setting that is on, the select frame on setFlag, and the done and back
	 * buttons.
	 */
	public static final void drawSet(Graphics g) {
		// 选择框，也就是说设置有3个
		g.setColor(0xffffff);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);

		// Centers the block using the width of the first label plus the 25 px box column.
		int x = (SCREEN_W - (Util.font.stringWidth(set[0]) + 25) >> 1);
		int y = (SCREEN_H - set.length * 25) >> 1;
		// Each box is as wide and high as the font, so boxes line up with the text rows.
		int h = Util.font.getHeight();
		for (int i = 0; i < set.length; i++) {
			Util.drawStroke(g, set[i], x + 25, y + i * 25, 0xf361b7, 0xffffff,
					0);
			g.setColor(0xfdd9fc);// 底框的宽和高要和字体一致
			g.fillRect(x, y + i * 25 - 1, h, h);
			g.setColor(0xf87af4);
			g.drawRect(x, y + i * 25 - 1, h, h);

			if (bSetSel[i]) {// 对
				g.setColor(0xf8568b);
				g.fillRect(x + 3, y + i * 25 + 3 - 1, h - 5, h - 5);
			}
		}

		// 选择框在中间
		Util.drawImage(g, Load.img[Load.iSelect], x + 2 + (h / 2), y + setFlag * 25
				+ (h / 2) - 1, Load.imgW[Load.iSelect] >> 2, Load.imgH[Load.iSelect],
				-Body.SELECT_STATE * (Load.imgW[Load.iSelect] >> 2), 0);

		// The pressed frame lasts a single paint, so a confirm shows as a brief flash.
		if (Body.SELECT_STATE == Body.SELECT_PRESSED) {
			Body.SELECT_STATE = Body.SELECT_RELEASED;
		}

		// done back
		h = Load.imgH[Load.iButton] / 6;
		Util.drawImage(g, Load.img[Load.iButton], 2, 318 - h, Load.imgW[Load.iButton],
				h, 0, -h * 2);
		Util.drawImage(g, Load.img[Load.iButton], 238 - Load.imgW[Load.iButton], 318 - h,
				Load.imgW[Load.iButton], h, 0, -h * 3);
	}

	/**
	 * lenMax is how many lines of the given line spacing fit in 280 px. A 15 px font gives a
	 * spacing of 20 and 14 lines.
	 */
	public static final void drawMore(Graphics g) {
		Multilines.scrollBarX = 235;
		Multilines.space = Util.font.getHeight() + 5;// 高度
		Multilines.lenMax = 280 / Multilines.space;

		Multilines.drawMultilines(g, 120, 160, 1, 1);

		// done back
		int h = Load.imgH[Load.iButton] / 6;
		Util.drawImage(g, Load.img[Load.iButton], 238 - Load.imgW[Load.iButton], 318 - h,
				Load.imgW[Load.iButton], h, 0, -h * 3);

	}

	public static final void drawHelp(Graphics g) {
		g.setColor(0xf3a5f2);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		Multilines.scrollBarX = 235;
		Multilines.space = Util.font.getHeight() + 5;// 高度
		Multilines.lenMax = 280 / Multilines.space;

		Multilines.drawMultilines(g, 120, 160, 1, 1);

		// done back
		int h = Load.imgH[Load.iButton] / 6;
		Util.drawImage(g, Load.img[Load.iButton], 238 - Load.imgW[Load.iButton], 318 - h,
				Load.imgW[Load.iButton], h, 0, -h * 3);

		// 长按时连续滚动
		if (Screen.keyMode == Screen.PRESSED_MODE) {
			// While a key is held, the text keeps scrolling on every paint, not just on each
			// press.
			Multilines.keyRepeated(Screen.pKeyCode);
		}

	}

	public static final void drawAbout(Graphics g) {
		g.setColor(0xf3a5f2);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		Multilines.scrollBarX = 235;
		Multilines.space = Util.font.getHeight() + 5;// 高度
		Multilines.lenMax = 280 / Multilines.space;

		Multilines.drawMultilines(g, 120, 160, 1, 1);

		// done back
		int h = Load.imgH[Load.iButton] / 6;
		Util.drawImage(g, Load.img[Load.iButton], 238 - Load.imgW[Load.iButton], 318 - h,
				Load.imgW[Load.iButton], h, 0, -h * 3);
	}

	/**
	 * Splits text at line breaks and wraps each piece into lines no wider than width px for font.
	 * It returns null if an exception occurs, and an empty array for empty text.
	 */
	public static final String[] getLines(String text, int width, Font font) {
		Vector vector = new Vector();
		String[] lines = null;
		int position = 0;
		int totalLen = text.length();
		int text_line = 0;
		int offsetW = 0;

		try {
			for (int i = 0; i < text.length(); i++) {

				// In a CRLF pair, the '\r' is skipped so the '\n' ends the line.
				if (text.charAt(i) == '\r' && i < totalLen - 1)
					i++;

				// A segment ends at each '\n' and at the last character. It spans from position,
				// just past the previous break, to here.
				if ((text.charAt(i) == '\n') || (i == totalLen - 1)) {
					// One leading space is dropped from each segment. The first segment also drops
					// its first character through the text_line check.
					if (text.charAt(position) == ' ')
						position++;
					text_line++;
					if (text_line == 1) {
						position++;
					}

					// At a '\n' the end is i, which drops the '\n'. At the last character of the
					// text the end is i + 1, so that character is kept. A '\r' before the end is
					// dropped too.
					int wordEnd = text.charAt(i) != '\n' ? i + 1 : i;
					if (wordEnd > position && text.charAt(wordEnd - 1) == '\r')
						wordEnd--;
					String sub = text.substring(position, wordEnd);

					int lenth = sub.length();
					while (sub.equals("") == false) {
						int substrWidth = font.substringWidth(sub, 0, lenth);
						// Shrinks the piece until it fits. The overflow is divided by the width of
						// a full-width character to guess how many to cut, with a minimum of one.
						// For example, with 260 px measured against 220 and 12 px per character, 3
						// characters are cut, then the piece is measured again.
						if (substrWidth > (width + offsetW)) {
							int excess = (substrWidth - (width + offsetW))
									/ font.stringWidth("长");
							if (excess > 0) {
								lenth -= excess;
							} else {
								lenth--;
							}
						} else {
							// A fitting prefix becomes a line, and the rest of the segment is
							// measured again. An empty segment adds no line.
							offsetW = 0;
							vector.addElement(sub.substring(0, lenth));
							sub = sub.substring(lenth, sub.length());
							lenth = sub.length();
						}
					}

					position = i + 1;
				}

			}
			lines = new String[vector.size()];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = (String) vector.elementAt(i);
			}

			vector = null;
		} catch (Exception e) {
			System.out.println("Load_getAllLines error.........." + e);
		}

		return lines;
	}

	/**
	 * Back returns through Load to the menu or to the game body, whichever state the board was
	 * opened from. Left and right change the board mode.
	 */
	public static final void keyPressedRank() {
		switch (Screen.pKeyCode) {
		case KEY_RIGHTSOFT:
			if (Screen.GAME_STATE == Screen.GAME_MENU) {
				Load.setStructState(Load.L_MENU, Screen.GAME_STATE);
			} else {
				Load.setStructState(Load.L_BODY, Screen.GAME_STATE);
			}
			Load.setOtherState(SCREEN);
			break;
		case KEY_RIGHT:
		case NUM6:
			rankMode++;
			// The board mode wraps over MODE_ONE to MODE_THREE and the board is reloaded on every change.
			rankMode = rankMode > Body.MODE_THREE ? Body.MODE_ONE : rankMode;
			openTheRank();
			break;
		case KEY_LEFT:
		case NUM4:
			rankMode--;
			rankMode = rankMode < Body.MODE_ONE ? Body.MODE_THREE : rankMode;
			openTheRank();
			break;
		default:
			break;
		}
	}

	public static final void openTheRank() {
		// The write with a null name only creates and seeds the store if it is empty. The board is
		// then read back.
		Menu.saveRankToRecordStore(String.valueOf(Menu.rankMode), null, null);// 先写入读取一次
		Menu.nameAndScore = readItToRankFromRecordStore(String
				.valueOf(Menu.rankMode));// 在读出来
	}

	/**
	 * Board size. An empty store is seeded with this many rows, and a new score is written into
	 * the last one before the board is sorted.
	 */
	private static final byte rankCount = 11;

	/**
	 * Draws the board for rankMode: names on the left, right-aligned scores ending near x 225, and
	 * a line under each row.
	 */
	public static final void drawRank(Graphics g) {
		g.setColor(0xf3a5f2);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(0xffffff);

		g.drawImage(Load.img[Load.iItem], SCREEN_W - Load.imgW[Load.iItem] >> 1, 5, 0);
		// 选择框
		Util.drawImage(
				g,
				Load.img[Load.iSelect],
				(SCREEN_W - Load.imgW[Load.iItem] >> 1) + rankMode * Load.imgW[Load.iItem] / 3 + 25,
				20, Load.imgW[Load.iSelect] >> 2, Load.imgH[Load.iSelect], 0, 0);

		final int space = 25;// 高度
		final int sx = 15;
		final int sy = 40;// 排行数据的位置

		int y = 0;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// Scores are stored as strings and parsed for drawing and comparing.
		for (int i = 0; i < nameAndScore.length; i++) {
			String name = nameAndScore[i][0];
			y = sy + i * space;
			Util.drawStroke(g, name, sx, y, 0xf361b7, 0xffffff, 0);
			int score = Integer.parseInt(nameAndScore[i][1]);
			// Centers the digit image against the font height of the name on the same row.
			y = sy + i * space + (Util.font.getHeight() - Load.imgH[Load.iNumber])
					/ 2;
			Util.drawNumberR(g, score, - Load.imgW[Load.iNumber] / 10 + sx + 210, y,
					Load.imgW[Load.iNumber] / 10, Load.imgH[Load.iNumber], 0, Load.img[Load.iNumber]);

			y = sy + i * space + Util.font.getHeight();

			g.setClip(0, 0, SCREEN_W, SCREEN_H);

			// During a game, the row the current score would take blinks its underline, shown on 3
			// of every 5 ticks. That row has a score no higher than Body.score, while the row
			// above is higher; the first row has no row above and always passes that test.
			// Body.GAME_MODE must also match rankMode.
			if (Screen.GAME_STATE == Screen.GAME_BODY) {
				int previousS = Integer.MAX_VALUE;
				if (i - 1 >= 0) {
					previousS = Integer.parseInt(nameAndScore[i - 1][1]);
				}
				if (score <= Body.score
						&& Body.score < previousS
						&& Body.GAME_MODE == rankMode) {// 闪烁
					g.setColor(0xfe60fc);
					if (Screen.pTimes % 5 < 3) {
						g.drawLine(sx, y, sx + 210, y);
					}
				} else {
					g.setColor(0xfe60fc);
					g.drawLine(sx, y, sx + 210, y);
				}
			} else {
				g.setColor(0xfe60fc);
				g.drawLine(sx, y, sx + 210, y);
			}
		}
	}

	/**
	 * Seeds an empty board for rName. If pName is given, it writes pName and gScore over the last
	 * record and then rewrites all records sorted by score, highest first. Record ids are read as
	 * 1..getNumRecords, which holds while records are only added and overwritten as here.
	 */
	public static final void saveRankToRecordStore(String rName,
			String pName, String gScore) {
		try {
			RecordStore rs = RecordStore.openRecordStore("Rank" + rName, true);

			if (rs.getNumRecords() == 0) {
				String playerName = null;
				switch (rankMode) {
				case 0:
					playerName = "白囧";
					break;
				case 1:
					playerName = "彩囧";
					break;
				case 2:
					playerName = "囧囧";
					break;
				default:
					break;
				}
				// Seed scores are the row number written three times, so the board starts at
				// 101010, then 999, 888, down to 000.
				for (int i = 0; i < rankCount; i++) {
					addRecord(rs, playerName, String.valueOf(rankCount - i - 1)
							+ (rankCount - i - 1) + (rankCount - i - 1));
				}
			}

			if (pName != null) {
				// The new entry replaces record 11, the lowest after the last sort. So it only
				// stays if the sort ranks it above others; otherwise it ends up last again.
				setRecord(rs, pName, gScore, rankCount);

				String[] tName = new String[rs.getNumRecords()];
				String[] tScore = new String[tName.length];

				ByteArrayInputStream bais = null;
				DataInputStream dis = null;
				for (int i = 0; i < tScore.length; i++) {
					bais = new ByteArrayInputStream(rs.getRecord(i + 1));
					dis = new DataInputStream(bais);
					tName[i] = dis.readUTF();
					tScore[i] = dis.readUTF();
					dis.close();
					dis = null;
				}

				// 排序 更新数据表
				String tempScore;
				String tempName;

				// Exchange sort on the parsed scores. Each pass moves the largest remaining score
				// to slot i and keeps its name paired with it.
				for (int i = 0; i < tScore.length; i++) {
					for (int j = i; j < tScore.length; j++) {
						if (Integer.parseInt(tScore[i]) < Integer
								.parseInt(tScore[j])) {
							tempScore = tScore[i];
							tScore[i] = tScore[j];
							tScore[j] = tempScore;
							tempName = tName[i];
							tName[i] = tName[j];
							tName[j] = tempName;
						}
					}
				}

				// The sorted pairs are written back to ids 1..n, so record 1 holds the top score.
				for (int i = 0; i < tName.length; i++) {
					setRecord(rs, tName[i], tScore[i], i + 1);
				}
				tName = null;
				tScore = null;

				rs.closeRecordStore();
				rs = null;
			} else {
				rs.closeRecordStore();
				rs = null;
			}
		} catch (Exception e) {
			Util.debug("saveRank..." + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Appends one record made of two writeUTF strings, name then score. The readers read them in
	 * that order.
	 */
	public static final void addRecord(RecordStore rs, String pName,
			String gScore) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(pName);
			dos.writeUTF(gScore);
			byte[] arr = baos.toByteArray();
			rs.addRecord(arr, 0, arr.length);
			dos.close();
			dos = null;
			baos.close();
			dos = null;
			arr = null;
		} catch (Exception e) {
			Util.debug("addRecord..." + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites record id with the same name-then-score layout as addRecord.
	 */
	public static final void setRecord(RecordStore rs, String pName,
			String gScore, int id) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(pName);
			dos.writeUTF(gScore);
			byte[] arr = baos.toByteArray();
			rs.setRecord(id, arr, 0, arr.length);
			dos.close();
			dos = null;
			baos.close();
			dos = null;
			arr = null;
		} catch (Exception e) {
			Util.debug("setRecord..." + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns [name, score] for each record in id order, creating the store if it is absent. On a
	 * failure the array may be partly filled, or null.
	 */
	public static final String[][] readItToRankFromRecordStore(String rName) {
		String[][] arr = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("Rank" + rName, true);
			arr = new String[rs.getNumRecords()][2];
			String playerName = null;
			String playerScore = null;
			DataInputStream dis = null;
			ByteArrayInputStream bais = null;

			for (int i = 0; i < rs.getNumRecords(); i++) {
				bais = new ByteArrayInputStream(rs.getRecord(i + 1));
				dis = new DataInputStream(bais);

				playerName = dis.readUTF();
				playerScore = dis.readUTF();
				arr[i][0] = playerName;
				arr[i][1] = playerScore;
			}

			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arr;
	}

	/**
	 * Returns the score in the last record, which after saveRankToRecordStore's sort is the lowest
	 * on the board. It returns null for an empty store or on failure.
	 */
	public static final String readSingleDataFromRankRS(String rName) {
		String data = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("Rank" + rName, true);
			DataInputStream dis = null;
			ByteArrayInputStream bais = null;
			if (rs.getNumRecords() > 0) {
				bais = new ByteArrayInputStream(rs.getRecord(rs
						.getNumRecords()));
				dis = new DataInputStream(bais);

				dis.readUTF();// 跳过名字
				data = dis.readUTF();
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
