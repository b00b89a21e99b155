/*
 * Keeps a reference-counted cache of game images, indexed by the i* slot constants, and drives the
 * loading screen. A caller picks a loader and a target state with setStructState, and dataLoading
 * then runs that loader. Each loader lowers every count by one, raises the counts of the images
 * its screen needs, frees zero-count images with flushImages and loads the missing ones with
 * loadAllImage, which advances loadValue and re-renders. drawLoading paints the bar from loadValue
 * and calls into, which switches GAME_STATE to structState once the bar is full. otherState
 * carries the menu state that a loader applies.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Load {
	/**
	 * Sentinel for "nothing pending" in structState, otherState and loadState; it lies outside the
	 * loader codes, so a switch on loadState matches no case.
	 */
	public static final byte NONE = -100;
	public static byte structState = Load.NONE;
	public static byte otherState = Load.NONE;
	public static byte loadState = Load.NONE;

	/**
	 * Loader kinds kept in loadState and dispatched by dataLoading.
	 */
	public static final byte L_MENU = 0;
	public static final byte L_BODY = 1;
	public static final byte L_RANK = 2;

	/**
	 * Slot indexes shared by img, imgName, imgRef, imgW and imgH; IMG_MAX is the slot count and
	 * must stay one above the highest index.
	 */
	public static final byte iAny = 0;// 啥也不是
	public static final byte iFont = 1;// 字体
	public static final byte iSound = 2;// 声音
	public static final byte iBound = 3;// 碰撞
	public static final byte iArrow = 4;// 箭头
	public static final byte iHead = 5;// 头
	public static final byte iShirt = 6;// 衣服
	public static final byte iMenu1 = 7;// 菜单
	public static final byte iMenu2 = 8;// 菜单
	public static final byte iBackground1 = 9;// 背景
	public static final byte iBackground2 = 10;// 背景
	public static final byte iBackground3 = 11;// 背景
	public static final byte iSelect = 12;// 选择
	public static final byte iSelectRect = 13;// 选择框
	public static final byte iH_lightning = 14;// 闪电 横闪
	public static final byte iV_lightning = 15;// 闪电 竖闪
	public static final byte iTurn_lightning = 16;// 闪电 拐闪
	public static final byte iItem = 17;// 道具
	public static final byte iAngle = 18;// 刻度
	public static final byte iTimebar = 19;// //时间条
	public static final byte iFacebar = 20;// //能力条
	public static final byte iNumber = 21;// 蓝对话框数字
	public static final byte iNumber2 = 22;// 红对话框时间数字
	public static final byte iNumber3 = 23;// 红对话框分数数字
	public static final byte iButton = 24;// 按钮
	public static final byte iUpbar = 25;// 升级条
	public static final byte iFace = 26;// 人物头像
	public static final byte iAim = 27;// 瞄准哥
	public static final byte iEffect = 28;// 油滴
	public static final byte iProps = 29;// small道具
	public static final byte iPropsbar = 30;// 进度条
	public static final byte iWinLose = 31;// 胜败
	public static final byte iCarom = 32;//击球效果
	public static final byte IMG_MAX = 33;

	// images list
	public static Image[] img = new Image[Load.IMG_MAX];
	// image name
	public static String[] imgName = new String[Load.IMG_MAX];
	// image Ref
	public static byte[] imgRef = new byte[Load.IMG_MAX];

	/**
	 * Pixel sizes cached on every load; lMenu derives Menu.imgCutH from imgH[iFont].
	 */
	public static short[] imgW = new short[Load.IMG_MAX];
	public static short[] imgH = new short[Load.IMG_MAX];

	static {
		// Every slot from 0 to IMG_MAX-1 gets a resource name here, so any referenced slot can be
		// loaded through Util.loadImage.
		Load.imgName[Load.iAny] = "any";
		Load.imgName[Load.iFont] = "font";
		Load.imgName[Load.iMenu1] = "menu1";
		Load.imgName[Load.iMenu2] = "menu2";			
		
		Load.imgName[Load.iSound] = "sound";
		Load.imgName[Load.iBound] = "bound";
		Load.imgName[Load.iArrow] = "arrow";
		Load.imgName[Load.iHead] = "head";
		Load.imgName[Load.iShirt] = "shirt";
		Load.imgName[Load.iBackground1] = "bg1_1";
		Load.imgName[Load.iBackground2] = "bg2_1";
		Load.imgName[Load.iBackground3] = "bg3_1";
		Load.imgName[Load.iSelect] = "select";
		Load.imgName[Load.iSelectRect] = "select_rect";
		Load.imgName[Load.iH_lightning] = "h_lightning";
		Load.imgName[Load.iV_lightning] = "v_lightning";
		Load.imgName[Load.iTurn_lightning] = "turn_lightning";
		Load.imgName[Load.iItem] = "item";// 小道具
		Load.imgName[Load.iAngle] = "angle";// 刻度
		Load.imgName[Load.iTimebar] = "timebar";
		Load.imgName[Load.iFacebar] = "facebar";
		Load.imgName[Load.iNumber] = "number";
		Load.imgName[Load.iNumber2] = "number2";
		Load.imgName[Load.iNumber3] = "number3";
		Load.imgName[Load.iButton] = "button";
		Load.imgName[Load.iUpbar] = "upbar";
		Load.imgName[Load.iFace] = "face";// 人物头像
		Load.imgName[Load.iAim] = "aim";
		Load.imgName[Load.iEffect] = "effect";
		Load.imgName[Load.iProps] = "props";
		Load.imgName[Load.iPropsbar] = "propsbar";
		Load.imgName[Load.iWinLose] = "win_lose";
		Load.imgName[Load.iCarom] = "carom";
	}

	/**
	 * Sets GAME_STATE to GAME_LOADING to start the loading screen. state picks the loader that
	 * dataLoading runs, and target is the game state entered once progress is full.
	 */
	public static final void setStructState(byte state, byte target) {
		Screen.GAME_STATE = Screen.GAME_LOADING;
		Load.loadState = state;
		Load.structState = target;
	}

	/**
	 * The next loader copies this into Menu.MenuState, and into resets it. lBody also reads it and
	 * calls Body.init only while it is still NONE.
	 */
	public static final void setOtherState(byte menuState) {
		Load.otherState = menuState;
	}

	/**
	 * Runs the whole load synchronously: Screen.keyboardLock stays false while the loader works
	 * and becomes true afterwards. loadState is reset, so a later call without setStructState
	 * matches no case and loads nothing.
	 */
	public static final void dataLoading() {

		Screen.keyboardLock = false;

		switch (Load.loadState) {
		case Load.L_MENU:
			Load.lMenu();
			break;
		case Load.L_BODY:
			Load.lBody();
			break;
		case Load.L_RANK:
			Load.lRank();
			break;
		}

		Screen.keyboardLock = true;
		Load.loadState = Load.NONE;
	}

	private static final void lMenu() {

		// The menu state is set before any image loads, so it already holds when the bar renders.
		Menu.MenuState = Load.otherState;
		Menu.inOrOut = true;
		// Lowering every count and then raising only the needed slots leaves a count above zero
		// only for images this screen asks for, or for ones referenced extra elsewhere. For
		// example, a body-only image at 1 drops to 0 and flushImages frees it, while iFont at 1
		// drops to 0, is raised back to 1 and is kept.
		Load.reduceAllImageRef();

		Load.augmentImageRef(iAny);
		Load.augmentImageRef(iMenu1);
		Load.augmentImageRef(iBound);
		Load.augmentImageRef(iFont);
		Load.augmentImageRef(iArrow);
		Load.augmentImageRef(iButton);
		Load.augmentImageRef(iHead);
		Load.augmentImageRef(iMenu2);
		Load.augmentImageRef(iItem);
		Load.augmentImageRef(iSelect);

		Load.flushImages();
		Load.loadAllImage();
		// This runs after loadAllImage, so imgH[iFont] is filled; a font image 120 px tall gives
		// imgCutH 12.
		Menu.imgCutH = Load.imgH[iFont] / 10;

		Audio.playAudio("title", -1);
	}

	private static final void lBody() {
		Load.reduceAllImageRef();

		// Game mode follows the menu path. BEGIN uses choiceFlag, TOLLGATE loads row tollgateFlag
		// of Menu.tollgate and then reads that stage, and any other path keeps the current
		// GAME_MODE.
		if (Menu.MenuState == Menu.BEGIN) {
			Body.setInitGameMode(Menu.choiceFlag);
			if (Load.otherState == Load.NONE) {
				Body.init();
			}
		} else if (Menu.MenuState == Menu.TOLLGATE) {
			Body.setInitGameMode(Menu.tollgateMode);
			Body.loadStage(Menu.tollgate[Menu.tollgateFlag][0], Menu.tollgate[Menu.tollgateFlag][1]);
			// tollgateFlag counts from zero and the number passed counts from one, so flag 0 reads
			// stage 1; the mode is passed as a string.
			Body.readTollgate(Menu.tollgateMode + "", Menu.tollgateFlag + 1);
		} else {
			Body.setInitGameMode(Body.GAME_MODE);
		}

		Load.augmentImageRef(iBound);
		Load.augmentImageRef(iFont);
		Load.augmentImageRef(iArrow);
		Load.augmentImageRef(iSelect);
		Load.augmentImageRef(iSelectRect);
		Load.augmentImageRef(iH_lightning);
		Load.augmentImageRef(iV_lightning);
		Load.augmentImageRef(iTurn_lightning);
		Load.augmentImageRef(iAngle);
		Load.augmentImageRef(iTimebar);
		Load.augmentImageRef(iButton);
		Load.augmentImageRef(iNumber);
		Load.augmentImageRef(iFacebar);
		Load.augmentImageRef(iUpbar);
		Load.augmentImageRef(iFace);
		Load.augmentImageRef(iAim);
		Load.augmentImageRef(iEffect);
		Load.augmentImageRef(iNumber2);
		Load.augmentImageRef(iNumber3);
		Load.augmentImageRef(iProps);
		Load.augmentImageRef(iPropsbar);
		Load.augmentImageRef(iWinLose);
		Load.augmentImageRef(iCarom);
		Load.flushImages();

		// Assigned only after the branch above, which still needs to read the old Menu.MenuState.
		Menu.MenuState = Load.otherState;
		Menu.inOrOut = true;
		Load.loadAllImage();

		Audio.playAudio("bg1", -1);
	}

	/**
	 * Loader for the ranking screen. Its bar moves in fixed steps (10 to 50, then 90) around
	 * Menu.openTheRank, because that work is not image loading; loadAllImage then sets the bar to
	 * 100.
	 */
	private static final void lRank() {
		Load.reduceAllImageRef();

		Load.augmentImageRef(iNumber);
		Load.augmentImageRef(iItem);
		Load.augmentImageRef(iSelect);
		Load.augmentImageRef(iButton);

		Load.flushImages();

		Load.flushGraphics(10);
		Load.flushGraphics(20);
		Load.flushGraphics(30);
		Load.flushGraphics(40);
		Load.flushGraphics(50);

		Menu.openTheRank();
		Load.flushGraphics(90);
		Menu.MenuState = Load.otherState;

		Load.loadAllImage();

	}

	// 加载单张图片并增加引用计数
	public static final Image loadImage(int index) {
		// Loads only on a cache miss, and the count rises only on that first load; a hit returns
		// the cached image and leaves the count unchanged.
		if (Load.img[index] == null) {
			Load.img[index] = Util.loadImage(Load.imgName[index]);

			Load.imgW[index] = (short) Load.img[index].getWidth();
			Load.imgH[index] = (short) Load.img[index].getHeight();
			Load.imgRef[index]++;
			Util.debug("loadImage(int index) value = " + Load.imgRef[index]);
		}
		return Load.img[index];
	}

	// 直接 load 整个 img 并显示
	public static final void loadAllImage() {
		// The first pass counts slots that are referenced but not yet loaded, which sets the size
		// of each progress step.
		int num = 0;
		// 查找有几张图片 没有加载.
		for (int index = 0; index < Load.IMG_MAX; index++) {
			if (Load.imgRef[index] > 0 && Load.img[index] == null) {
				num++;
			}
		}

		// When nothing is missing, the bar jumps straight to 100 and renders once, so into can end
		// the loading state.
		if (num == 0) {
			Load.loadValue = 100;
			Screen.render();
			return;
		}

		// Integer step per image: 3 images give 33 each (99 in total) and 7 give 14 each (98).
		// IMG_MAX keeps num at 33 or below, so the step is never zero.
		num = 100 / num;

		Util.debug("loadImage() num = " + num);
		Load.loadValue = 0;

		// 遍历查找图片 没有add 到缓存中去,并刷新界面
		for (int index = 0; index < Load.IMG_MAX; index++) {
			if (Load.imgRef[index] > 0 && Load.img[index] == null) {
				Load.img[index] = Util.loadImage(Load.imgName[index]);

				Load.imgW[index] = (short) Load.img[index].getWidth();
				Load.imgH[index] = (short) Load.img[index].getHeight();

				Load.loadValue += num;

				// Renders after each image so the bar grows while loading goes on.
				Screen.render();

				Util.debug("loadAllImage() value = " + Load.imgRef[index] + "," + Load.imgName[index]);
			}
		}

		// Rounding leaves the sum short of 100, so the value is set to 100 and rendered once more.
		if (Load.loadValue != 0) {
			Load.loadValue = 100;
			Screen.render();
		}

	}

	/**
	 * An out-of-range index is only logged; no count changes.
	 */
	public static final void augmentImageRef(int index) {
		if (index < 0 || index >= Load.imgRef.length) {
			Util.debug("unloadImage mImageRef 数组越界：" + index);
			return;
		}

		Load.imgRef[index]++;
		Util.debug("augmentImageRef(int index) value = " + Load.imgRef[index] + "," + Load.imgName[index]);
	}

	/**
	 * Drops the image and one reference together, whatever count remains, whereas flushImages
	 * frees a slot only at zero.
	 */
	public static final void unloadImage(int index) {
		if (index < 0 || index >= Load.imgRef.length) {
			Util.debug("unloadImage mImageRef 数组越界：" + index);
			return;
		}

		Load.img[index] = null;
		Load.imgRef[index]--;
		Util.debug("unloadImage value = " + Load.imgRef[index]);
	}

	/**
	 * Only lowers the count; the image stays in memory until flushImages finds the count at zero.
	 */
	public static final void reduceImageRef(int index) {
		if (index < 0 || index >= Load.imgRef.length) {
			Util.debug("unloadImage mImageRef 数组越界：" + index);
			return;
		}
		Load.imgRef[index]--;
		Util.debug("unloadImage value = " + Load.imgRef[index]);
	}

	public static final void reduceAllImageRef() {
		for (int i = 0; i < Load.IMG_MAX; i++) {
			// Counts stop at zero here, so repeated loader runs never push them below zero.
			if (Load.imgRef[i] > 0) {
				Load.imgRef[i]--;
			}
		}

		Util.debug("reduceAllImageRef");
	}

	// 根据图片容器计数设置是否应该释放 容器啊
	public static final void flushImages() {
		int count = 0;

		for (int i = 0; i < Load.IMG_MAX; i++) {
			if (Load.imgRef[i] == 0) {
				Load.img[i] = null;
				count++;
			}
		}
		System.gc();
		Util.debug("flushImages()释放后还剩余" + (Load.IMG_MAX - count) + "个有效资源图片对象!");
	}

	private static int SCHEDULE_COLOR_BOTTOM = 0xffffff;
	private static int SCHEDULE_COLOR_BOUND = 0xf28df5;
	private static int SCHEDULE_COLOR_LINE = 0xff0000;
	private static int PosX = 70;// X坐标
	private static int PosY = 155;// Y坐标
	private static int SchWidth = 100;// 宽度
	private static int SchHeight = 4;// 高度
	/**
	 * Holds a percentage, but drawLoading also uses it as the fill width in pixels, so with the
	 * default width of 100 one percent is one pixel.
	 */
	public static int loadValue;// 进度值

	/**
	 * Argument order: bar fill, border, progress line.
	 */
	public static final void setColor(int one, int two, int three) {
		Load.SCHEDULE_COLOR_BOTTOM = one;
		Load.SCHEDULE_COLOR_BOUND = two;

		Load.SCHEDULE_COLOR_LINE = three;
	}

	public static final void setPosition(int x, int y, int w, int h) {
		Load.PosX = x;
		Load.PosY = y;
		Load.SchWidth = w;
		Load.SchHeight = h;
	}

	// 刷新图形
	public static final void flushGraphics(int value) {
		// Sets an explicit percentage and renders at once, for loaders whose steps are not image
		// loads.
		Load.loadValue = value;
		Screen.render();
	}

	// 画进度条
	public static final void drawLoading(Graphics g) {
		// Clamped to the bar width so the fill cannot overrun the frame; it also lets into fire
		// when the width is below 100.
		Load.loadValue = Load.loadValue > Load.SchWidth ? Load.SchWidth : Load.loadValue;

		g.setColor(Load.SCHEDULE_COLOR_BOTTOM);
		g.fillRect(Load.PosX, Load.PosY, Load.SchWidth, Load.SchHeight);
		g.setColor(Load.SCHEDULE_COLOR_BOUND);
		g.drawRect(Load.PosX, Load.PosY, Load.SchWidth, Load.SchHeight);
		g.setColor(Load.SCHEDULE_COLOR_LINE);
		// The progress line is 1 px high and inset by 2 px, with width loadValue - 3; at 100 it is
		// 97 px inside a 100 px frame.
		g.fillRect(Load.PosX + 2, Load.PosY + 2, Load.loadValue - 3, 1);

		// 画字
		Util.drawStroke(g, "加载中..." + Load.loadValue + "%", Load.PosX, Load.PosY - Util.font.getHeight() - 5, 0xffffff,
				0XF54A2E, 0);

		// Drawing checks for completion itself, so the first frame drawn with a full bar leaves
		// GAME_LOADING.
		Load.into();
	}

	public static final void into() {
		// On completion it enters the target state and resets structState, otherState and
		// loadValue, so the next load starts from zero.
		if (Load.loadValue >= Load.SchWidth) {
			Screen.GAME_STATE = Load.structState;
			Load.structState = Load.NONE;
			Load.loadValue = 0;
			Load.otherState = Load.NONE;
		}
	}
}
