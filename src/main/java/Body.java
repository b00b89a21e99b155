import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The class has no instance state: every field and method is static, so there is one shared board.
 * SCREEN_W, SCREEN_H and the key codes used unqualified below are not declared here and reach the
 * class through _Config.
 */
public final class Body implements _Config {
	/**
	 * Extra pixel offset added to every board cell. While paused, a held arrow key moves it 2 px
	 * per update through keyRepeate, and fire or 5 sets it back to 0. Pointer handling subtracts
	 * it too.
	 */
	private static int x = 0;
	private static int y = 0;
	/**
	 * Screen offset of cell (0, 0), set by paint each time it draws the board.
	 * notPausePointerPressed subtracts it, so a tap is mapped through the layout that was last
	 * painted.
	 */
	private static int transX;
	private static int transY;
	/**
	 * Scratch coordinates reused by the drawing methods.
	 */
	private static int tempX = 0;
	private static int tempY = 0;
	/**
	 * Cell size in pixels. Most board sprites are cut at this size, and the item bar and the shop
	 * also space their icons by it.
	 */
	private static final byte width = 24;
	private static final byte height = 24;
	/**
	 * 游戏中平台持有的元素类型最大个数
	 */
	private static final byte kindCutMax = 16;
	/**
	 * Number of element kinds, so element ids run from kindMin to kindMax - 1. setInitGameMode
	 * sets 16 for the single-set modes and 32 for MODE_THREE. In that mode paint draws ids 16 to
	 * 31 from the shirt image and 0 to 15 from the head image.
	 */
	private static byte kindMax = kindCutMax;
	private static final byte kindMin = 0;
	/**
	 * Array size including the empty ring. setStage replaces these starting values before any
	 * board exists; only the first values of cursorRow and cursorCol are read from them.
	 */
	private static int tRow = 13;
	private static int tCol = 10;
	/**
	 * 二维数组起始行位置，不以0作为起始值是为了便于边缘元素消除的判断
	 */
	private static final byte sRow = 1;
	/**
	 * 二维数组起始列位置，不以0作为起始值是为了便于边缘元素消除的判断
	 */
	private static final byte sCol = 1;
	/**
	 * 二维数组结束行位置，因为二维数组的起始值不从第一个开始
	 * 所以二维数组结束行位置为它的行值减去二维数组起始行位置的值 
	 */
	private static int eRow = 0;
	/**
	 * 二维数组结束列位置，因为二维数组的起始值不从第一个开始
	 * 所以二维数组的结束列位置为它的列值减去二维数组起始列位置的值
	 */
	private static int eCol = 0;
	/**
	 * 二维数组长度，数组从sRow到eRow行,sCol到eCol列
	 */
	private static int[][] map = null;
	/**
	 * 地图有效区域的宽度与高度
	 */
	private static int tWidth = eCol * width;
	/**
	 * At class load eRow and eCol are still 0, so both sizes start at 0. needInitVariable and
	 * nextStageNeedSetVariabe recompute them after setStage has sized the board.
	 */
	private static int tHeight = eRow * height;
	/**
	 * 无效选择
	 */
	private static final byte NONE = -100;
	/**
	 * 光标的位置
	 */
	private static int cursorRow = tRow >> 1;
	/**
	 * The cursor holds full-array indices and starts near the middle. Key moves wrap inside
	 * sRow..eRow and sCol..eCol, and taps are range-checked, so the cursor stays off the ring.
	 */
	private static int cursorCol = tCol >> 1;
	/**
	 * Marks a pick slot as empty. clearMarker sets all four pick indices back to this value.
	 */
	private static final byte SelectNone = -1;
	/**
	 * 第一次选中元素位置
	 */
	private static int firstSelRow = SelectNone;
	/**
	 * First picked cell. Before the path search, checkIsConnect may swap the picks so that this
	 * one is the upper cell. lightning() removes the cells at both pick positions once the
	 * animation ends.
	 */
	private static int firstSelCol = SelectNone;
	/**
	 * 第二次选中元素位置
	 */
	private static int secondSelRow = SelectNone;
	/**
	 * Second picked cell. It is reset to SelectNone when a match fails.
	 */
	private static int secondSelCol = SelectNone;
	/**
	 * 选标绘制的标记
	 */
	private static int selCurFlag = 0;
	/**
	 * 是否正在播放霹雳动画
	 */
	private static boolean lightning = false;
	/**
	 * 横霹雳
	 */
	private static final byte LIG_HORIZONTAL = -1;
	/**
	 * 直霹雳
	 */
	private static final byte LIG_VERTICAL = -2;
	/**
	 * 左上角霹雳
	 */
	private static final byte LIG_TOP_LEFT = -3;
	/**
	 * 右上角霹雳
	 */
	private static final byte LIG_TOP_RIGHT = -4;
	/**
	 * 左下角霹雳
	 */
	private static final byte LIG_BOTTOM_LEFT = -5;
	/**
	 * 右下角霹雳
	 */
	private static final byte LIG_BOTTOM_RIGHT = -6;
	/**
	 * 雷电动画播放帧
	 */
	private static int LIG_FRAME = 0;
	/**
	 * 识别是否雷电的随机编号是否已经生成
	 */
	private static boolean RandomLigFrameInit = false;
	/**
	 * 部分锁定
	 */
	private static boolean partLock = false;
	//-----------------------------------------
	/**
	 * 选择状态处于松手状态
	 */
	public static final byte SELECT_RELEASED = 0;
	/**
	 * 选择状态按下
	 */
	public static final byte SELECT_PRESSED = 1;
	/**
	 * 选择状态无效位置
	 */
	public static final byte SELECT_SHOULD_NOT = 2;
	/**
	 * 选择状态等待状态
	 */
	public static final byte SELECT_WAIT = 3;
	/**
	 * 选择状态
	 */
	public static byte SELECT_STATE = SELECT_RELEASED;
	//-----------------------------------------
	public static final byte MODE_ONE = 0;
	/**
	 * Game modes pick the background set and the tile images. MODE_THREE draws from both tile sets
	 * with twice the kinds.
	 */
	public static final byte MODE_TWO = 1;
	public static final byte MODE_THREE = 2;
	/**
	 * Also used as the suffix of the record store names for saved progress and rank data.
	 */
	public static byte GAME_MODE = MODE_ONE;
	//-----------------------------------------
	/**
	 * 道具状态
	 */
	private static final byte PROPS_NONE = -1;
	/**
	 * Good item ids. Each one is an index into props, the offset of an item cell from
	 * PROPS_INCEPT_VALUE, and the row of its sprite in the item images.
	 */
	private static final byte LOOKUP = 0;
	private static final byte REALIGN = 1;
	private static final byte AVOID = 2;
	private static final byte TIME_INCREASE = 3;
	private static final byte BOMB = 4;
	/**
	 * 道具数目
	 */
	private static short[] props = new short[5];
	/**
	 * Item whose flight animation is running. While this is not PROPS_NONE the item keys are
	 * ignored, and propsUsed applies the effect once propsMoveY passes 160.
	 */
	private static byte propsUsedValue = PROPS_NONE;
	/**
	 * y of the flying item icon. propsUsed adds 15 per update, so an item takes effect on the 11th
	 * update (11 × 15 = 165 > 160).
	 */
	private static int propsMoveY = 0;
	/**
	 * 道具产生值
	 */
	private static final byte PROPS_INCEPT_VALUE = 100;
	/**
	 * A bad item cell starts at 1000 plus a type from 5 to 9. mapArrayUpdate adds 10 per update,
	 * so the last digit keeps the type while the other digits count time. After 100 updates the
	 * value reaches 2000 plus the type and the effect fires: 1007 becomes 2007 and halves the
	 * clock.
	 */
	private static final short PROPS_INCEPT_VALUE_BAD = 1000;
	/**
	 * 地图上一次性持有的道具数目上限
	 */
	private static final byte BRING_MAX = 8;
	/**
	 * 计算地图上已产生的道具数目
	 */
	private static byte produce = 0;
	/**
	 * 道具产生时间
	 */
	private static final byte BRING_TIME = 100;
	/**
	 * Clock ticks left before the next attempt to place an item. It only counts down while fewer
	 * than BRING_MAX pairs have been placed this stage.
	 */
	private static byte curBringTime = BRING_TIME;
	//-----------------------------------------
	/**
	 * 反方向
	 */
	private static final byte REVERSE = 5;
	/**
	 * 盲目
	 */
	private static final byte BLINDNESS = 6;
	/**
	 * 时间减少
	 */
	private static final byte TIME_REDUCE = 7;
	/**
	 * 禁手
	 */
	private static final byte FORBIDDEN = 8;
	/**
	 * 元素增加
	 */
	private static final byte ELEMENT_INCREASE = 9;
	//-----------------------------------------
	//部分坏道具的处理方法
	//-----------------------------------------
	//盲目
	/**
	 * 盲目
	 */
	private static boolean blindness = false;
	/**
	 * 盲目遮挡的行数
	 */
	private static byte blindnessLine = 0;
	/**
	 * 盲目总时间
	 */
	private static final byte blindnessTime = 100;
	/**
	 * Counts down once per clock tick while blindness is on. At 0 blindness ends and the counter
	 * is refilled.
	 */
	private static byte curBlindnessTime = blindnessTime;
	//-----------------------------------------
	//禁手
	/**
	 * 禁手总时间
	 */
	private static final byte forbiddenTime = 100;
	/**
	 * Ticks left in the forbidden effect. While it is above 0, forbidden() keeps the board locked.
	 */
	private static byte curForbiddenTime = forbiddenTime;
	/**
	 * 禁手触发
	 */
	private static boolean forbidden = false;
	//-----------------------------------------
	//利好道具的处理方法
	//-----------------------------------------
	//查找
	private static boolean lookupEffect = false;
	//-----------------------------------------
	//反向
	/**
	 * 光标操作反向
	 */
	private static boolean reverse = false;
	/**
	 * 反方向总时间
	 */
	private static byte reverseTime = 100;
	/**
	 * Ticks left in the reversed-cursor effect. reverse() ends the effect after counting down from
	 * reverseTime.
	 */
	private static byte curReverseTime = reverseTime;
	//-----------------------------------------
	//提示
	private static byte produceClew = -1;
	/**
	 * One flag per item type from 0 to 9. A type's hint panel opens only the first time an item of
	 * that type is placed. Nothing in this class sets a flag back to true.
	 */
	private static boolean[] produceClewOne = {true, true, true, true, true, true, true, true, true, true};
	//-----------------------------------------
	/**
	 * 关卡
	 */
	private static int stage = 1;
	/**
	 * 已限定游戏关卡的总数
	 */
	private static final byte MODE_STAGE_COUNT = 9;
	/**
	 * 当前分数
	 */
	public static int score = 0;
	/**
	 * Score at the start of the current stage. restart puts score back to this value, so a retried
	 * stage does not keep points from the failed attempt.
	 */
	private static int savePreScore = 0;
	/**
	 * 基础分数
	 */
	private static final byte basicAddScore = 5;
	/**
	 * 本次连击总数
	 */
	private static int caromTimes = 0;
	/**
	 * 一个关卡里连击最多数目
	 */
	private static int caromMax = 0;
	/**
	 * 检查地图是否还有可消除元素的倒计时
	 */
	private static byte checkTime = 100;
	/**
	 * 连击数字的显示
	 */
	private static int[][] caromShow = new int[5][3];
	/**
	 * caromShow is a ring of five rows. Each row holds the combo count minus 1, the best combo
	 * minus 1, and a y position. lightning() writes the row at showFlag and advances it modulo 5.
	 * caromMove lowers y by 10 per update, starting from 160, until it is no longer above 0.
	 */
	private static int showFlag = 0;
	/**
	 * 最大游戏时间
	 */
	private static final short timeMax = 240;
	/**
	 * 游戏时间
	 */
	private static int timeLength = timeMax;
	/**
	 * 切割时间工具
	 */
	private static final byte TIME_CUT_NUM = 6;
	/**
	 * 时间条长度
	 */
	private static int timebarLen = 160;
	/**
	 * 时间类
	 */
	public static Time time = new Time(100);
	//-----------------------------------------
	/**
	 * 暂停状态
	 */
	public static boolean pause = false;
	/**
	 * Grid look, changed from the pause screen: key 1 switches between dotted and solid lines, 3
	 * toggles the cell fill, 7 and 9 pick random line and fill colours, and 0 restores both
	 * starting colours.
	 */
	public static byte strokeStyle = Graphics.DOTTED;
	public static boolean fillBackground = false;
	private static int strokeStyleColor = 0xfe9ae3;
	private static int fillBackgroundColor = 0xfcbbf0;
	//-----------------------------------------
	//功能选项
	private static final byte BACK = 0;
	/**
	 * Function menu entries, in the order Menu.menuFlag cycles through them. keyPressedScreen
	 * wraps the flag between BACK and EXIT, and functionInto acts on the chosen entry.
	 */
	private static final byte RESTART = 1;
	private static final byte RANK = 2;
	private static final byte SET = 3;
	private static final byte HELP = 4;
	private static final byte EXIT = 5;
	/**
	 * True while the function menu is open. It is set together with pause, and keys go to
	 * keyPressedMenu instead of the board.
	 */
	private static boolean function = false;
	private static final byte[] fontCut = {8, 9, 2, 3, 4, 7};
	//-----------------------------------------
	//表情面板
	private static final byte faceWidth = 20;
	private static final byte faceHeight = 20;
	//face计数与显示计数
	private static final int faceCountMax = 7;
	private static final byte FACE_NONE = -100;
	private static byte[] face = new byte[faceCountMax];
	/**
	 * Blink counter per slot. It is FACE_NONE when idle, otherwise it rises from 0 by one per
	 * update. Above 12 the face is scored and starts vanishing, so a blink lasts 13 updates.
	 */
	private static byte[] aim = new byte[faceCountMax];
	/**
	 * Vertical slide offset per slot: negative while a face is still sliding into place, 0 once it
	 * has settled. Matching and gravity only act on settled faces.
	 */
	private static int[] faceOffsetY = new int[faceCountMax];
	/**
	 * Clock ticks since the last cursor key, pick or tap; each of those resets it. Past 80 ticks,
	 * update adds the idle penalty face 16 and starts counting again.
	 */
	private static int NO_ANSWER_TIME = 0;
	//-----------------------------------------
	//面板条
	private static final byte barUp = 0;//上方滚动条
	private static final byte barDown = 1;//下方滚动条
	private static final byte barLeft = 2;//左侧滚动条
	private static final byte barRight = 3;//右侧滚动条
	/**
	 * How far each bar slides out to hide. barPos runs from -barValue (hidden) to 0 (shown), and
	 * barMove moves it 1 px per update toward the end that on_off selects.
	 */
	private static int[] barValue = {29/*上方*/ , 26/*下方*/ , 25/*左侧*/ , 24/*右侧*/};
	/**
	 * The bars start fully hidden and slide in during the first updates if on_off is true.
	 */
	private static int[] barPos = {-29/*上方*/ , -26/*下方*/ , -25/*左侧*/ , -24/*右侧*/};
	/**
	 * Target state of each bar: true slides it in, false slides it out. checkBarNeedOnOrOff sets
	 * these per stage from the free screen margin.
	 */
	private static boolean[] on_off = {true, true, true, true};
	//-----------------------------------------
	private static final byte CUR_NONE = -1;
	private static final byte WIN = 0;
	private static final byte LOSE = 1;
	private static final byte ALL_WIN = 2;
	/**
	 * y of the result banner. update lowers it by 10 per update until the banner is centred
	 * vertically.
	 */
	private static short winLoseMoveY = 0;
	/**
	 * CUR_NONE while the stage is being played. WIN, LOSE and ALL_WIN stop board updates, switch
	 * paint to the result screen, and select the banner frame.
	 */
	private static byte curGameState = CUR_NONE;
	//-----------------------------------------
	//输入排名名称
	private static boolean input = false;
	/**
	 * Text entry for the rank name, used while input is true.
	 */
	private static final IME ime = new IME(SCREEN_W, SCREEN_H);
	//-----------------------------------------
	//商店
	private static boolean shop = false;
	/**
	 * Shop selection: an item index from 0 to 4 that wraps at both ends. buyProps adds to the item
	 * at this index.
	 */
	private static byte selectProps = 0;
	/**
	 * x of the scrolling help line. paint moves it 3 px left per frame while the bottom bar shows,
	 * and puts it back at SCREEN_W once it is more than one and a half text widths past the left
	 * edge.
	 */
	private static int marqueeX = SCREEN_W;
	private static String marquee =
			"数字键1：使用查找、数字键3：使用重排、数字键7：使用盾牌、数字键9：使用时钟、数字键0：使用炸弹" +
			"暂停状态下,数字1、7键可改变线条，数字键3、9可改变背景色，随心所欲,总能找到你满意的" +
			"~暂停状态下,使用2、4、6、8键,就可以把对应位置的指示栏给隐藏了,方向键则可以移动游戏区域.";
	private static int marqueeWidth = Util.font.stringWidth(marquee);
	//初始化
	public static final void init() {
//-----------------------------------------
		//记录所需图片的资源名
		Load.imgName[Load.iBackground1] = "bg1_1";
//-----------------------------------------
		Load.imgName[Load.iBackground2] = "bg2_1";
//-----------------------------------------
		Load.imgName[Load.iBackground3] = "bg3_1";
//-----------------------------------------
		Util.debug("Initialization Body");
		stage = 1;
		setStage(stage);
		// needInitVariable must run after setStage, because it reads tRow, tCol, eRow and eCol for
		// the board size and the cursor start.
		needInitVariable();
		//面板图片
		initFaceData();
		// Shows or hides the side bars and the top and bottom bars depending on how much screen
		// the board leaves free.
		checkBarNeedOnOrOff();
	}

	/**
	 * Starts a game at a saved stage and score. The board itself is dealt at random for that
	 * stage's size; only the stage number and the score carry over.
	 */
	public static final void loadStage(int savedStage, int savedScore) {
		stage = savedStage;
		setStage(stage);
		needInitVariable();
		//面板图片
		initFaceData();
		checkBarNeedOnOrOff();
		// Assigned last because needInitVariable sets score to 0. Item counts get the starting
		// gift only when the saved stage is 1.
		score = savedScore;
	}

	//下一关
	private final static void nextStage() {
		//更新背景图片
		stage++;
//-----------------------------------------
		switch (GAME_MODE) {
			case MODE_ONE:
				// The background cycles through three images as the stage rises: stage 2 loads
				// bg1_3, stage 3 loads bg1_1, and stage 4 loads bg1_2.
				Load.imgName[Load.iBackground1] = "bg1_" + (stage % 3 + 1);
				Load.unloadImage(Load.iBackground1);
				Load.loadImage(Load.iBackground1);
				break;
			case MODE_TWO:
				Load.imgName[Load.iBackground2] = "bg2_" + (stage % 3 + 1);
				Load.unloadImage(Load.iBackground2);
				Load.loadImage(Load.iBackground2);
				break;
			case MODE_THREE:
				// MODE_THREE also takes one of the three background sets from the clock, so the
				// set varies from stage to stage.
				int bgNum = (int) (System.currentTimeMillis() % 3) + 1;
				Load.imgName[Load.iBackground3] = "bg" + bgNum + "_" + (stage % 3 + 1);
				Load.unloadImage(Load.iBackground3);
				Load.loadImage(Load.iBackground3);
				break;
		}
//-----------------------------------------
		setStage(stage);
		// Unlike needInitVariable, this keeps score, item counts and combo records.
		nextStageNeedSetVariabe();
	}

	private final static void setStage(int num) {
		int remainRow = 4;
		int remainCol = 2;
		stage = num;
		// The table gives a base size per stage. Below, 4 rows and 2 columns are added, then one
		// ring cell on each side. Stage 1: base 4 × 3 becomes 8 × 5 playable cells in a 10 × 7
		// array, so eRow is 8 and eCol is 5. Stages 9 and up all get 12 × 9.
		switch (stage) {
			case 0:
			case 1:
				tRow = 6 - 2;
				tCol = 5 - 2;
				break;
			case 2:
				tRow = 6 - 2;
				tCol = 6 - 2;
				break;
			case 3:
				tRow = 7 - 2;
				tCol = 6 - 2;
				break;
			case 4:
				tRow = 6 - 2;
				tCol = 7 - 2;
				break;
			case 5:
				tRow = 7 - 2;
				tCol = 8 - 2;
				break;
			case 6:
				tRow = 8 - 2;
				tCol = 7 - 2;
				break;
			case 7:
				tRow = 8 - 2;
				tCol = 9 - 2;
				break;
			case 8:
				tRow = 9 - 2;
				tCol = 8 - 2;
				break;
			default:
				tRow = 10 - 2;
				tCol = 9 - 2;
				break;
		}
		Util.debug("tRow" + tRow);
		Util.debug("tCol" + tCol);
		Util.debug("remainRow" + remainRow);
		Util.debug("remainCol" + remainCol);
		tRow = tRow + remainRow;
		tCol = tCol + remainCol;
		//创建两行两列二维数组来缓存边界个数
		tRow += 2;
		tCol += 2;
		// eRow and eCol are the last playable indices. Index 0 and the last index of each axis
		// form the empty ring that paths may run through.
		eRow = tRow - 2;
		eCol = tCol - 2;
		Util.debug("tRow" + tRow);
		Util.debug("tCol" + tCol);
		// A new array is created for every stage.
		map = new int[tRow][tCol];
		//随机筛选地图元素
		randomSetMapValue();
		//随机调整地图元素顺序
		confusionArray();
	}

	public static final void setInitGameMode(byte mode) {
		GAME_MODE = mode;
		switch (GAME_MODE) {
			case MODE_ONE:
				kindMax = kindCutMax;
				Load.augmentImageRef(Load.iShirt);
				Load.augmentImageRef(Load.iBackground1);
				break;
			case MODE_TWO:
				kindMax = kindCutMax;
				Load.augmentImageRef(Load.iHead);
				Load.augmentImageRef(Load.iBackground2);
				break;
			case MODE_THREE:
				// Doubled to 32 kinds because this mode draws from both the shirt image and the
				// head image.
				kindMax = kindCutMax << 1;
				Load.augmentImageRef(Load.iShirt);
				Load.augmentImageRef(Load.iHead);
				Load.augmentImageRef(Load.iBackground3);
				break;
			default:
				Util.debug("游戏模式出错");
				break;
		}
	}

	//游戏初始化方法
	public final static void needInitVariable() {
		// Full reset for a new game. Unlike nextStageNeedSetVariabe, it also zeroes score and
		// combo records and replaces the item counts.
		tWidth = eCol * width;
		tHeight = eRow * height;
		cursorRow = tRow >> 1;
		cursorCol = tCol >> 1;
		//标记在第二次选择Marker后值也随之变化
		firstSelRow = SelectNone;
		firstSelCol = SelectNone;
		secondSelRow = SelectNone;
		secondSelCol = SelectNone;
		selCurFlag = 0;
		LIG_FRAME = 0;
		RandomLigFrameInit = false;
		partLock = false;
		SELECT_STATE = SELECT_RELEASED;
		//
		score = 0;
		savePreScore = score;
		caromTimes = 0;
		caromMax = 0;
		caromShow = new int[5][3];
		showFlag = 0;
		timeLength = timeMax;
		timebarLen = 160;
		//
		time = new Time(100);
		pause = false;
		function = false;
		NO_ANSWER_TIME = 0;
		//
		if (stage == 1/*第一关前赠一定的道具*/) {
			// A new array is made here, so item counts from an earlier game do not carry over.
			props = new short[]{2, 2, 2, 2, 2};
		} else {
			props = new short[5];
		}
		lookupEffect = false;
		produce = 0;
		curBringTime = BRING_TIME;
		propsUsedValue = PROPS_NONE;
		propsMoveY = 0;
		//
		blindness = false;
		blindnessLine = 0;
		curBlindnessTime = blindnessTime;
		//
		curForbiddenTime = forbiddenTime;
		forbidden = false;
		//
		reverse = false;
		curReverseTime = reverseTime;
		checkTime = 100;
		//
		winLoseMoveY = 0;
		//
		curGameState = CUR_NONE;
		//
		input = false;
		//
		produceClew = -1;
		// One random value sets both the drift direction for this stage and the arrow hint that
		// announces it. update does nothing while the hint runs, so play starts only after the
		// arrows leave the screen.
		diamondGoState = diamondGoStateClew = (byte) Util.getIntRandom(0, 4);
	}

	//关卡初始化变量方法
	private final static void nextStageNeedSetVariabe() {
		// Per-stage reset. It also stores the current score as savePreScore, so restart on this
		// stage returns to it.
		tWidth = eCol * width;
		tHeight = eRow * height;
		cursorRow = tRow >> 1;
		cursorCol = tCol >> 1;
		//标记在第二次选择Marker后值也随之变化
		firstSelRow = SelectNone;
		firstSelCol = SelectNone;
		secondSelRow = SelectNone;
		secondSelCol = SelectNone;
		selCurFlag = 0;
		lightning = false;
		LIG_FRAME = 0;
		RandomLigFrameInit = false;
		partLock = false;
		SELECT_STATE = SELECT_RELEASED;
		//
		showFlag = 0;
		timeLength = timeMax;
		timebarLen = 160;
		//
		time = new Time(100);
		pause = false;
		function = false;
		NO_ANSWER_TIME = 0;
		//
		lookupEffect = false;
		produce = 0;
		curBringTime = BRING_TIME;
		propsUsedValue = PROPS_NONE;
		propsMoveY = 0;
		//
		blindness = false;
		blindnessLine = 0;
		curBlindnessTime = blindnessTime;
		//
		curForbiddenTime = forbiddenTime;
		forbidden = false;
		//
		reverse = false;
		curReverseTime = reverseTime;
		checkTime = 100;
		//
		winLoseMoveY = 0;
		//
		savePreScore = score;
		curGameState = CUR_NONE;
		produceClew = -1;
		// The new board may be larger, so the bars are decided again from the free margin.
		checkBarNeedOnOrOff();
		diamondGoState = diamondGoStateClew = (byte) Util.getIntRandom(0, 4);
	}

	//Face步骤
	private final static void initFaceData() {
		// Empties all seven slots and stacks their offsets above the panel: slot i starts (i + 1)
		// × 20 px up, e.g. slot 6 at -140, so each face slides down into place.
		for (int i = 0; i < faceOffsetY.length; i++) {
			face[i] = FACE_NONE;
			faceOffsetY[i] = -(i + 1) * faceHeight;
			aim[i] = FACE_NONE;
		}
	}

	private final static void addFace(int index) {
		// Fills the lowest empty slot, scanning up from slot 6. The else branch only acts at slot
		// 0, and that is reached only when all seven slots are in use. In that case every face
		// starts blinking, so each one is scored and cleared, and 25 points are taken off, but not
		// below 0.
		for (int i = face.length - 1; i >= 0; i--) {
			if (face[i] == FACE_NONE) {
				face[i] = (byte) index;
				faceOffsetY[i] = -(i + 1) * faceHeight;
				break;
			} else {
				if (i == 0) {
					for (int j = 0; j < aim.length; j++) {
						aim[j] = 0;
					}
					score -= 25;
					if (score < 0) {
						score = 0;
					}
				}
			}
		}
	}

	private final static void assignFaceScore(int index) {
		// Score table by face id: 0 to 5 give 6 down to 1 points, 6 gives 10, 7 gives 15, 8 and 9
		// give 10, 10 to 15 take 1 to 6, 16 takes 10, and anything higher takes 15. Example: face
		// 3 adds 3. The result is clamped at 0.
		if (index < 6) {
			score += 6 - index;
		} else if (index < 10) {
			switch (index) {
				case 6:
					score += 10;
					break;
				case 7:
					score += 15;
					break;
				case 8:
					score += 10;
					break;
				case 9:
					score += 10;
					break;
			}
		} else if (index < 16) {
			score -= index - 9;
		} else if (index == 16) {
			score -= 10;
		} else {
			score -= 15;
		}
		if (score < 0) {
			score = 0;
		}
	}

	//找到合适的Face答案
	private final static void faceUpdate() {
		// First pass. Faces still sliding move down 5 px per update. Blinking faces count up and,
		// past 12, are scored and turned into vanish frame -1. Vanish frames step down to -6,
		// after which the slot is freed.
		for (int i = face.length - 1; i >= 0; i--) {
			if (face[i] >= 0) {
				if (faceOffsetY[i] < 0) {
					faceOffsetY[i] += 5;
				}
				if (aim[i] != FACE_NONE) {
					//播放闪烁了两次
					aim[i]++;
					if (aim[i] > 12) {
						aim[i] = FACE_NONE;
						//获得分数
						assignFaceScore(face[i]);
						face[i] = -1/*置为-1开始播放消失动画*/;
					}
				}
			} else if (face[i] != FACE_NONE) {//播放消失动画
				face[i]--;
				if (face[i] < -6) {
					face[i] = FACE_NONE;
				}
			}
		}
		// Second pass, gravity. At the first occupied, settled slot that has an empty slot below
		// it, slots 0 to i each move down one and slide 20 px again, leaving slot 0 empty. The
		// break allows one shift per update, so gaps close one step at a time.
		for (int i = 0; i < face.length; i++) {
			if (i + 1 < face.length) {
				if (face[i] != FACE_NONE && face[i + 1] == FACE_NONE && faceOffsetY[i] == 0) {
					for (int j = i + 1; j >= 0; j--) {
						if (j - 1 >= 0) {
							face[j] = face[j - 1];
							face[j - 1] = FACE_NONE;
							aim[j] = aim[j - 1];
							aim[j - 1] = FACE_NONE;
							faceOffsetY[j] = -faceHeight;
						}
					}
					break;
				}
			}
		}
	}

	//核实Face的答案是否正确
	private final static void checkFaceEvents() {
		// Walks up from the bottom slot and marks the first pair of adjacent settled faces with
		// equal ids to blink; both are scored when the blink ends. The walk stops at slot 0 or at
		// the first face already blinking. Example: two settled 0 faces side by side each add 6
		// points after 13 updates.
		for (int i = face.length - 1; i >= 0; i--) {
			if (face[i] >= 0) {
				if (i - 1 < 0 || aim[i] != FACE_NONE) {
					return;
				}
				if (faceOffsetY[i] == 0 && faceOffsetY[i - 1] == 0) {
					if (face[i] == face[i - 1]) {
						aim[i] = 0;
						aim[i - 1] = 0;
						return;
					}
				}
			}
		}
	}

	//结束==========================================Face

	//随机设置地图上元素的类型
	private final static void randomSetMapValue() {
		//初始化数组为无效值
		for (int i = 0; i < tRow; i++) {
			for (int j = 0; j < tCol; j++) {
				map[i][j] = NONE;
			}
		}
		// -1000 means "no pending kind". The first cell of each pair draws a random kind and the
		// next cell in row-major order copies it, so a pair can span the end of a row. Every size
		// from setStage has an even cell count (stage 1 has 40), so every cell gets a partner.
		int temp = -1000;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (temp == -1000) {
					map[i][j] = Util.getIntRandom(kindMin, kindMax - 1);
					temp = map[i][j];
				} else {
					map[i][j] = temp;
					temp = -1000;
				}
			}
		}
	}

	//扰乱地图数组
	private final static void confusionArray() {
		// Swaps each playable cell with a random playable cell. The set of values is kept, so
		// pairs stay complete, but empty cells are moved around as well.
		int posRow = 0;
		int posCol = 0;
		int tempValue = 0;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				posRow = Util.getIntRandom(sRow, eRow);
				posCol = Util.getIntRandom(sCol, eCol);
				tempValue = map[posRow][posCol];
				map[posRow][posCol] = map[i][j];
				map[i][j] = tempValue;
			}
		}
	}

	//判断元素是否满足点碰撞条件,并设置元素无效
	private final static void checkIsConnect() {
		// exchange records whether the picks were swapped, so the failure path below knows which
		// slot now holds the newest pick.
		boolean exchange = false;
		// Only equal values can match. Item cells qualify as well, because the two cells of one
		// item share a value.
		if (map[firstSelRow][firstSelCol] == map[secondSelRow][secondSelCol]) {
			//保证第一个选中点在上方
			if (firstSelRow > secondSelRow) {
				exchange = true;
				firstAndSecondExchange();
			}
			// A search that succeeds leaves its lightning markers in map; a search that fails
			// clears its own. Because || stops at the first success, the order here decides which
			// path is shown.
			if (toUp(firstSelRow, firstSelCol, secondSelRow, secondSelCol) ||
					toDown(firstSelRow, firstSelCol, secondSelRow, secondSelCol) ||
					toLeft(firstSelRow, firstSelCol, secondSelRow, secondSelCol) ||
					toRight(firstSelRow, firstSelCol, secondSelRow, secondSelCol)) {
				//产生霹雳
				lightning = true;
				// Blocks new picks until lightning() finishes the animation.
				partLock = true;
				//连击
				if (timeLength >= ((TIME_CUT_NUM - 1) * timeMax / TIME_CUT_NUM)) {
					// A match counts toward a combo while at most a sixth of the clock has run,
					// i.e. 200 or more of 240. lightning() refills the clock after each cleared
					// pair, so a combo means matching within 40 ticks of the previous one.
					caromTimes++;
					if (caromMax < caromTimes) {
						caromMax = caromTimes;
					}
				} else {
					caromTimes = 0;
				}
				//--------------------------------加分
				// A full clock (timeMax) counts with the first sixth, as timeMax - 1 does.
				int stage = TIME_CUT_NUM - Math.min(timeLength, timeMax - 1) / (timeMax / TIME_CUT_NUM);
				// Long combos replace the speed face: from the 7th combo match face 7 (15 points),
				// from the 4th face 6 (10 points). Otherwise stage - 1 picks faces 0 to 5 by
				// speed. Example: with 100 ticks left, 100 / 40 = 2, so stage is 4 and face 3 is
				// added.
				if ((caromTimes - 1) >= TIME_CUT_NUM) {
					addFace(7);
				} else if ((caromTimes - 1) >= TIME_CUT_NUM / 2)
				{
					addFace(6);
				} else {
					addFace(stage - 1);
				}
				//--------------------------------
				return;
			}
		}
		//----容错
		if (!exchange) {
			// Without a swap, this swap moves the newest pick into the first slot; after a swap it
			// is already there. Either way the newest pick stays selected and the older one is
			// dropped.
			firstAndSecondExchange();
		}
		secondSelRow = SelectNone;
		secondSelCol = SelectNone;
		// Uses the same sixths, shifted by 10 into the penalty faces 10 to 15. These deduct 1 to 6
		// points when scored. A full clock counts with the first sixth here too.
		int stage = TIME_CUT_NUM - Math.min(timeLength, timeMax - 1) / (timeMax / TIME_CUT_NUM);
		addFace(stage - 1 + 10);
	}

	private final static void firstAndSecondExchange() {
		int temp = secondSelRow;
		secondSelRow = firstSelRow;
		firstSelRow = temp;
		temp = secondSelCol;
		secondSelCol = firstSelCol;
		firstSelCol = temp;
	}

	private final static void clearMarker() {
		firstSelRow = SelectNone;
		firstSelCol = SelectNone;
		secondSelRow = SelectNone;
		secondSelCol = SelectNone;
	}

	private final static boolean toRight(int fRow, int fCol, int sRow, int sCol) {
		int firstSelRow = fRow;
		int firstSelCol = fCol;
//-----------------------------------------
		int secondSelRow = sRow;
		int secondSelCol = sCol;
//-----------------------------------------
		int i = firstSelCol;
		// i tracks the column of the first segment. The search walks right from the first cell,
		// and at each empty column it tries to turn toward the second cell's row and then run
		// straight to it. Example: first (2,1), second (4,3), with (2,2), (3,2) and (4,2) empty:
		// step to (2,2), down to (4,2), right to (4,3), return true.
		while (true) {
			// tCol - 1 is the ring column, so the first segment may run along the outside of the
			// board. Past it, the markers laid so far are undone and the search fails.
			if (i >= tCol - 1) {
				//到达边界仍未连通，清除途经的霹雳标记
				for (; i > firstSelCol; i--) {
					map[fRow][fCol] = NONE;
					fCol--;
				}
				return false;
			}
			fCol++;
			fRow = firstSelRow;
			//-----判断是否相等
			if (fRow == secondSelRow && fCol == secondSelCol) {
				return true;
			}
			//为无效值才往下走
			if (map[fRow][fCol] >= 0) {
				break;
			}
			int count1 = 0;
			int bearing1 = 0;
			//---------------处理第一段的横与竖的长度与方向
			count1 = Util.abs(secondSelRow - firstSelRow);
			bearing1 = (secondSelRow > firstSelRow) ? 1 : -1;
			//霹雳标记,赋予负值为了与填充数据区别开来
			map[fRow][fCol] = LIG_HORIZONTAL;
			//-----------------------------------------
			//水平径
			if (count1 != 0) {
				// A turn is needed. The cell becomes a corner marker whose kind follows the turn
				// direction; drawLightning uses that kind to pick the sprite.
				if (bearing1 > 0) {
					map[fRow][fCol] = LIG_TOP_RIGHT;
				} else {
					map[fRow][fCol] = LIG_BOTTOM_RIGHT;
				}
				int j = 0;
				while (j < count1) {
					fRow += bearing1;
					//-----判断是否相等
					if (fRow == secondSelRow && fCol == secondSelCol) {
						return true;
					}
					//设置直霹雳
					if (map[fRow][fCol] < 0) {
						map[fRow][fCol] = LIG_VERTICAL;
						// The second cell's row has been reached: turn again and run toward its
						// column. count2 cannot be 0 here, because the second cell itself would
						// already have matched above.
						if (j == count1 - 1) {
							int count2 = 0;
							int bearing2 = 0;
							//---------------处理第2段的横与竖的长度与方向
							count2 = Util.abs(secondSelCol - fCol);
							bearing2 = (secondSelCol > fCol) ? 1 : -1;
							//-----------------------------------------
							//确定拐角的霹雳
							if (bearing1 > 0) {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_BOTTOM_LEFT;
								} else {
									map[fRow][fCol] = LIG_BOTTOM_RIGHT;
								}
							} else {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_TOP_LEFT;
								} else {
									map[fRow][fCol] = LIG_TOP_RIGHT;
								}
							}
//-----------------------------------------
							for (int k = 0; k < count2; k++) {
								fCol += bearing2;
								//-----判断是否相等
								if (fRow == secondSelRow && fCol == secondSelCol) {
									return true;
								}
								// The last run is blocked. Undo that run, the turned segment and
								// the corner, and restore the first-segment cell to a plain
								// horizontal marker before trying the next column.
								if (map[fRow][fCol] >= 0) {
									//第2段受阻，撤销已设置的霹雳
									for (; k > 0; k--) {
										fCol -= bearing2;
										map[fRow][fCol] = NONE;
									}
									fCol -= bearing2;
									map[fRow][fCol] = NONE;
									for (int j2 = j; j2 > 0; j2--) {
										fRow -= bearing1;
										map[fRow][fCol] = NONE;
									}
									fRow -= bearing1;
									map[fRow][fCol] = LIG_HORIZONTAL;
									// After this break j is still count1 - 1, so the j++ below
									// ends the turned segment and the search moves on to the next
									// column.
									break;
								}
								//设置横霹雳
								map[fRow][fCol] = LIG_HORIZONTAL;
							}
							//---------第2段lig横与竖结束
						}
						j++;
						continue;
					}
					//第1段受阻，撤销已设置的霹雳
					for (; j > 0; j--) {
						fRow -= bearing1;
						map[fRow][fCol] = NONE;
					}
					fRow -= bearing1;
					map[fRow][fCol] = LIG_HORIZONTAL;
					break;
				}
			}
			//水平径结束
			i++;
		}
		// Reached when the first segment runs into an element. Clears the first-segment markers
		// back toward the first cell and reports that no path exists.
		for (; i > firstSelCol; i--) {
			fCol--;
			map[fRow][fCol] = NONE;
		}
		return false;
	}

	private final static boolean toLeft(int fRow, int fCol, int sRow, int sCol) {
		int firstSelRow = fRow;
		int firstSelCol = fCol;
//-----------------------------------------
		int secondSelRow = sRow;
		int secondSelCol = sCol;
//-----------------------------------------
		int i = firstSelCol;
		// Mirror of toRight walking left. Column 0 is the ring column, so the path may pass
		// outside the left edge.
		while (true) {
			if (i <= 0) {
				//到达边界仍未连通，清除途经的霹雳标记
				for (; i < firstSelCol; i++) {
					map[fRow][fCol] = NONE;
					fCol++;
				}
				return false;
			}
			fCol--;
			fRow = firstSelRow;
			//-----判断是否相等
			if (fRow == secondSelRow && fCol == secondSelCol) {
				return true;
			}
			//为无效值才往下走
			if (map[fRow][fCol] >= 0) {
				break;
			}
			int count1 = 0;
			int bearing1 = 0;
			//---------------处理第一段的横与竖的长度与方向
			count1 = Util.abs(secondSelRow - firstSelRow);
			bearing1 = (secondSelRow > firstSelRow) ? 1 : -1;
			//霹雳标记,赋予负值为了与填充数据区别开来
			map[fRow][fCol] = LIG_HORIZONTAL;
			//-----------------------------------------
			//水平径
			if (count1 != 0) {
				if (bearing1 > 0) {
					map[fRow][fCol] = LIG_TOP_LEFT;
				} else {
					map[fRow][fCol] = LIG_BOTTOM_LEFT;
				}
				int j = 0;
				while (j < count1) {
					fRow += bearing1;
					//-----判断是否相等
					if (fRow == secondSelRow && fCol == secondSelCol) {
						return true;
					}
					//设置直霹雳
					if (map[fRow][fCol] < 0) {
						map[fRow][fCol] = LIG_VERTICAL;
						if (j == count1 - 1) {
							int count2 = 0;
							int bearing2 = 0;
							//---------------处理第2段的横与竖的长度与方向
							count2 = Util.abs(secondSelCol - fCol);
							bearing2 = (secondSelCol > fCol) ? 1 : -1;
							//-----------------------------------------
							//确定拐角的霹雳
							if (bearing1 > 0) {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_BOTTOM_LEFT;
								} else {
									map[fRow][fCol] = LIG_BOTTOM_RIGHT;
								}
							} else {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_TOP_LEFT;
								} else {
									map[fRow][fCol] = LIG_TOP_RIGHT;
								}
							}
//-----------------------------------------
							for (int k = 0; k < count2; k++) {
								fCol += bearing2;
								//-----判断是否相等
								if (fRow == secondSelRow && fCol == secondSelCol) {
									return true;
								}
								if (map[fRow][fCol] >= 0) {
									//第2段受阻，撤销已设置的霹雳
									for (; k > 0; k--) {
										fCol -= bearing2;
										map[fRow][fCol] = NONE;
									}
									fCol -= bearing2;
									map[fRow][fCol] = NONE;
									for (int j2 = j; j2 > 0; j2--) {
										fRow -= bearing1;
										map[fRow][fCol] = NONE;
									}
									fRow -= bearing1;
									map[fRow][fCol] = LIG_HORIZONTAL;
									break;
								}
								//设置横霹雳
								map[fRow][fCol] = LIG_HORIZONTAL;
							}
						}
						j++;
						continue;
					}
					//第1段受阻，撤销已设置的霹雳
					for (; j > 0; j--) {
						fRow -= bearing1;
						map[fRow][fCol] = NONE;
					}
					fRow -= bearing1;
					map[fRow][fCol] = LIG_HORIZONTAL;
					break;
				}
			}
			//水平径结束
			i--;
		}
		for (; i < firstSelCol; i++) {
			fCol++;
			map[fRow][fCol] = NONE;
		}
		return false;
	}

	private final static boolean toDown(int fRow, int fCol, int sRow, int sCol) {
		int firstSelRow = fRow;
		int firstSelCol = fCol;
//-----------------------------------------
		int secondSelRow = sRow;
		int secondSelCol = sCol;
//-----------------------------------------
		int i = firstSelRow;
		// Mirror of toRight with rows and columns swapped: the first segment goes down, turns
		// toward the second cell's column, then runs to its row. Row tRow - 1, the ring row, is
		// the last one it can reach.
		while (true) {
			if (i >= tRow - 1) {
				//到达边界仍未连通，清除途经的霹雳标记
				for (; i > firstSelRow; i--) {
					map[fRow][fCol] = NONE;
					fRow--;
				}
				return false;
			}
			fRow++;
			fCol = firstSelCol;
			//-----判断是否相等
			if (fRow == secondSelRow && fCol == secondSelCol) {
				return true;
			}
			//为无效值才往下走
			if (map[fRow][fCol] >= 0) {
				break;
			}
			// Straight cells of the first segment get LIG_VERTICAL with a random tens digit (-2,
			// -12 or -22). drawLightning reads that digit as an animation phase, so neighbouring
			// cells flicker out of step.
			int count1 = 0;
			int bearing1 = 0;
			//---------------处理第一段的横与竖的长度与方向
			count1 = Util.abs(secondSelCol - firstSelCol);
			bearing1 = (secondSelCol > firstSelCol) ? 1 : -1;
			//霹雳标记,赋予负值为了与填充数据区别开来
			map[fRow][fCol] = LIG_VERTICAL - 10 * Util.getIntRandom(0, 2);
			//-----------------------------------------
			//垂直径
			if (count1 != 0) {
				if (bearing1 > 0) {
					map[fRow][fCol] = LIG_BOTTOM_LEFT;
				} else {
					map[fRow][fCol] = LIG_BOTTOM_RIGHT;
				}
				int j = 0;
				while (j < count1) {
					fCol += bearing1;
					//-----判断是否相等
					if (fRow == secondSelRow && fCol == secondSelCol) {
						return true;
					}
					//设置横霹雳
					if (map[fRow][fCol] < 0) {
						map[fRow][fCol] = LIG_HORIZONTAL;
						if (j == count1 - 1) {
							int count2 = 0;
							int bearing2 = 0;
							//---------------处理第2段的横与竖的长度与方向
							count2 = Util.abs(secondSelRow - fRow);
							bearing2 = (secondSelRow > fRow) ? 1 : -1;
							//-----------------------------------------
							//确定拐角的霹雳
							if (bearing1 > 0) {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_TOP_RIGHT;
								} else {
									map[fRow][fCol] = LIG_BOTTOM_RIGHT;
								}
							} else {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_TOP_LEFT;
								} else {
									map[fRow][fCol] = LIG_BOTTOM_LEFT;
								}
							}
//-----------------------------------------
							for (int k = 0; k < count2; k++) {
								fRow += bearing2;
								//-----判断是否相等
								if (fRow == secondSelRow && fCol == secondSelCol) {
									return true;
								}
								if (map[fRow][fCol] >= 0) {
									//第2段受阻，撤销已设置的霹雳
									for (; k > 0; k--) {
										fRow -= bearing2;
										map[fRow][fCol] = NONE;
									}
									fRow -= bearing2;
									map[fRow][fCol] = NONE;
									for (int j2 = j; j2 > 0; j2--) {
										fCol -= bearing1;
										map[fRow][fCol] = NONE;
									}
									fCol -= bearing1;
									map[fRow][fCol] = LIG_VERTICAL;
									break;
								}
								//设置直霹雳
								map[fRow][fCol] = LIG_VERTICAL;
							}
						}
						j++;
						continue;
					}
					//第1段受阻，撤销已设置的霹雳
					for (; j > 0; j--) {
						fCol -= bearing1;
						map[fRow][fCol] = NONE;
					}
					fCol -= bearing1;
					map[fRow][fCol] = LIG_VERTICAL;
					break;
				}
			}
			//垂直径结束
			i++;
		}
		for (; i > firstSelRow; i--) {
			fRow--;
			map[fRow][fCol] = NONE;
		}
		return false;
	}

	private final static boolean toUp(int fRow, int fCol, int sRow, int sCol) {
		int firstSelRow = fRow;
		int firstSelCol = fCol;
//-----------------------------------------
		int secondSelRow = sRow;
		int secondSelCol = sCol;
//-----------------------------------------
		int i = firstSelRow;
		while (true) {
			if (i <= 0) {
				//到达边界仍未连通，清除途经的霹雳标记
				for (; i < firstSelRow; i++) {
					map[fRow][fCol] = NONE;
					fRow++;
				}
				return false;
			}
			fRow--;
			fCol = firstSelCol;
			//-----判断是否相等
			if (fRow == secondSelRow && fCol == secondSelCol) {
				return true;
			}
			//为无效值才往下走
			if (map[fRow][fCol] >= 0) {
				break;
			}
			int count1 = 0;
			int bearing1 = 0;
			//---------------处理第一段的横与竖的长度与方向
			count1 = Util.abs(secondSelCol - firstSelCol);
			bearing1 = (secondSelCol > firstSelCol) ? 1 : -1;
			//霹雳标记,赋予负值为了与填充数据区别开来
			map[fRow][fCol] = LIG_VERTICAL - 10 * Util.getIntRandom(0, 2);
			//-----------------------------------------
			//垂直径
			if (count1 != 0) {
				if (bearing1 > 0) {
					map[fRow][fCol] = LIG_TOP_LEFT;
				} else {
					map[fRow][fCol] = LIG_TOP_RIGHT;
				}
				int j = 0;
				while (j < count1) {
					fCol += bearing1;
					//-----判断是否相等
					if (fRow == secondSelRow && fCol == secondSelCol) {
						return true;
					}
					//设置横霹雳
					if (map[fRow][fCol] < 0) {
						map[fRow][fCol] = LIG_HORIZONTAL;
						if (j == count1 - 1) {
							int count2 = 0;
							int bearing2 = 0;
							//---------------处理第2段的横与竖的长度与方向
							count2 = Util.abs(secondSelRow - fRow);
							bearing2 = (secondSelRow > fRow) ? 1 : -1;
							//-----------------------------------------
							//确定拐角的霹雳
							if (bearing1 > 0) {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_TOP_RIGHT;
								} else {
									map[fRow][fCol] = LIG_BOTTOM_RIGHT;
								}
							} else {
								if (bearing2 > 0) {
									map[fRow][fCol] = LIG_TOP_LEFT;
								} else {
									map[fRow][fCol] = LIG_BOTTOM_LEFT;
								}
							}
//-----------------------------------------
							for (int k = 0; k < count2; k++) {
								fRow += bearing2;
								//-----判断是否相等
								if (fRow == secondSelRow && fCol == secondSelCol) {
									return true;
								}
								if (map[fRow][fCol] >= 0) {
									//第2段受阻，撤销已设置的霹雳
									for (; k > 0; k--) {
										fRow -= bearing2;
										map[fRow][fCol] = NONE;
									}
									fRow -= bearing2;
									map[fRow][fCol] = NONE;
									for (int j2 = j; j2 > 0; j2--) {
										fCol -= bearing1;
										map[fRow][fCol] = NONE;
									}
									fCol -= bearing1;
									map[fRow][fCol] = LIG_VERTICAL;
									break;
								}
								//设置直霹雳
								map[fRow][fCol] = LIG_VERTICAL;
							}
						}
						j++;
						continue;
					}
					//第1段受阻，撤销已设置的霹雳
					for (; j > 0; j--) {
						fCol -= bearing1;
						map[fRow][fCol] = NONE;
					}
					fCol -= bearing1;
					map[fRow][fCol] = LIG_VERTICAL;
					break;
				}
			}
			//垂直径结束
			i--;
		}
		for (; i < firstSelRow; i++) {
			fRow++;
			map[fRow][fCol] = NONE;
		}
		return false;
	}

	private final static void clearMapLightningValue() {
		// Map values by range: 0 and up are elements, with items from 100 and bad items from 1000;
		// -1 to -6 are lightning markers, with phase variants at -11 to -16 and -21 to -26; NONE
		// is empty; -101 to -106 are vanish frames. Only marker values become NONE here, so
		// elements and vanishing cells stay as they are.
		for (int i = 0; i < tRow; i++) {
			for (int j = 0; j < tCol; j++) {
				if (map[i][j] < 0) {
					switch (map[i][j]) {
						case LIG_BOTTOM_RIGHT - 20:
						case LIG_BOTTOM_LEFT - 20:
						case LIG_TOP_RIGHT - 20:
						case LIG_TOP_LEFT - 20:
						case LIG_VERTICAL - 20:
						case LIG_HORIZONTAL - 20:
						case LIG_BOTTOM_RIGHT - 10:
						case LIG_BOTTOM_LEFT - 10:
						case LIG_TOP_RIGHT - 10:
						case LIG_TOP_LEFT - 10:
						case LIG_VERTICAL - 10:
						case LIG_HORIZONTAL - 10:
						case LIG_BOTTOM_RIGHT:
						case LIG_BOTTOM_LEFT:
						case LIG_TOP_RIGHT:
						case LIG_TOP_LEFT:
						case LIG_VERTICAL:
						case LIG_HORIZONTAL:
							map[i][j] = NONE;
							break;
					}
				}
			}
		}
	}

	//工具
	public final static void printMapValue() {
		// Debug dump of the whole array, ring included, one row per line.
		for (int i = 0; i < tRow; i++) {
			System.out.print("{");
			for (int j = 0; j < tCol; j++) {
				System.out.print(map[i][j] + ",");
			}
			System.out.print("},");
			System.out.println();
		}
	}

	/**
	 * Empties the whole array, ring included.
	 */
	public final static void setMapValue() {
		//初始化数组为无效值
		for (int i = 0; i < tRow; i++) {
			for (int j = 0; j < tCol; j++) {
				map[i][j] = NONE;
			}
		}
	}
	//道具
	private final static void acquireProps() {

		// Reads the first pick, which holds the same value as the second. Only 100 to 104 match a
		// case, so plain elements and bad items add nothing.
		switch (map[firstSelRow][firstSelCol] - PROPS_INCEPT_VALUE) {
			case LOOKUP:
				props[LOOKUP]++;
				break;
			case REALIGN:
				props[REALIGN]++;
				break;
			case AVOID:
				props[AVOID]++;
				break;
			case TIME_INCREASE:
				props[TIME_INCREASE]++;
				break;
			case BOMB:
				props[BOMB]++;
				break;
		}
	}
	//利好道具
	//查找

	private final static void lookup() {
		// Finds the first connectable pair and leaves its path markers so that the lightning
		// animation shows it as a hint. If no pair exists, the board is only unlocked again.
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] >= 0) {
					int temp = 0;
					// Each unordered pair is tested once: the inner search starts just after (i,
					// j) in the same row and at column 1 in later rows.
					for (int k = i; k <= eRow; k++) {
						if (temp == 0) {
							temp = j + 1;
						} else {
							temp = 1;
						}
						for (int m = temp; m <= eCol; m++) {
							if (map[i][j] == map[k][m]) {
								// i is never above k, so the first cell is the upper one, as
								// checkIsConnect arranges before its own search.
								if (toUp(i, j, k, m) ||
										toDown(i, j, k, m) ||
										toLeft(i, j, k, m) ||
										toRight(i, j, k, m)) {
									firstSelRow = i;
									firstSelCol = j;
									secondSelRow = k;
									secondSelCol = m;
									// The found path's markers stay in map. lightning() sees
									// lookupEffect, then clears the markers and the picks without
									// removing the pair.
									lightning = true;
									lookupEffect = true;
									return;
								}
							}
						}
					}
				}
			}
		}
		partLock = false;
	}
	//重排

	private final static void realign() {
		confusionArray();
	}
	//规避

	private final static void avoid() {
		// Cancels all three timed bad effects and refills their counters for the next time.
		reverse = false;
		blindness = false;
		forbidden = false;
		curReverseTime = reverseTime;
		curForbiddenTime = forbiddenTime;
		curBlindnessTime = blindnessTime;
	}
	//时间增加

	private final static void timeIncrease() {
		// Adds half of the full clock, capped at timeMax: 150 left becomes 240, and 60 becomes
		// 180.
		timeLength += timeMax / 2;
		if (timeLength > timeMax) {
			timeLength = timeMax;
		}
	}
	//炸弹

	private final static void bomb() {
		// Chooses one element at random and removes every cell of that kind. Item cells count as
		// elements here, so a bomb can also remove an item pair.
		int count = 0;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] >= 0) {
					count++;
				}
			}
		}
		if (count == 0) {
			return;
		}
		// count2 is a 1-based position among the elements in row-major order.
		int count2 = Util.getIntRandom(1, count);
		count = 0;
		int value = 0;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] >= 0) {
					// break only leaves the inner loop, but count keeps growing past count2 in
					// later rows, so value is taken only once.
					if (count2 == ++count) {
						value = map[i][j];
						break;
					}
				}
			}
		}
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] == value) {
					// -101 starts the vanish animation, and paint turns the cell into NONE after
					// six painted frames. Example: with 10 elements and a draw of 4, if the 4th
					// element is kind 7, every kind-7 cell vanishes.
					map[i][j] = -101;
				}
			}
		}
	}

	//反方向
	private final static void reverse() {
		// Runs once per clock tick while the effect is on. When the count from reverseTime is used
		// up, cursor keys and taps go back to normal.
		if (curReverseTime > 0) {
			curReverseTime--;
		} else {
			reverse = false;
			curReverseTime = reverseTime;
		}
	}
	//盲目

	private final static void blindness() {
		// Covers one more row per clock tick, up to tRow, and ends after blindnessTime ticks.
		// paint hides the elements and items in rows below blindnessLine behind a fixed icon.
		blindnessLine++;
		if (blindnessLine > tRow) {
			blindnessLine--;
		}
		curBlindnessTime--;
		if (curBlindnessTime <= 0) {
			curBlindnessTime = blindnessTime;
			blindness = false;
			blindnessLine = 0;
		}
	}
	//时间减少

	private final static void timeReduce() {
		// Halves the clock, rounding in the player's favour: 101 becomes 101 - 50 = 51.
		timeLength -= timeLength >> 1;
		if (timeLength < 0) {
			timeLength = 0;
		}
	}
	//禁手

	private final static void forbidden() {
		// Holds partLock for forbiddenTime clock ticks, then unlocks the board and ends the
		// effect.
		if (curForbiddenTime > 0) {
			curForbiddenTime--;
			partLock = true;
			SELECT_STATE = SELECT_SHOULD_NOT;
		} else {
			partLock = false;
			curForbiddenTime = forbiddenTime;
			SELECT_STATE = SELECT_RELEASED;
			forbidden = false;
		}
	}
	//元素增加

	private final static void elementIncrease() {
		int count = 0;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					count++;
				}
			}
		}
		if (count == 0) {
			return;
		}
		// Takes half the number of empty cells, then draws a number of new kinds between a third
		// of that plus one and that. Each kind is written into two empty cells so pairs stay
		// complete. Example: 20 empty cells give 10; a draw of 4 fills 8 cells with kinds a, b, c,
		// d, a, b, c, d in scan order.
		count = count >> 1;
		int increase = Util.getIntRandom(count / 3 + 1, count);
		int[] element = new int[increase];
		for (int i = 0; i < element.length; i++) {
			element[i] = Util.getIntRandom(kindMin, kindMax - 1);
		}
		count = 0;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					map[i][j] = element[count % element.length];
					count += 1;
					//每种新元素各填入两个后结束
					if (count == element.length << 1) {
						return;
					}
				}
			}
		}
	}

	//------------------------------------
	//绘图
	private static byte diamondGoState = -1;
	/**
	 * diamondGoState is this stage's drift direction, which diamondGo applies once per clock tick.
	 * diamondGoStateClew is the arrow hint still being drawn, or -1 when none is; while it is not
	 * -1, update returns at once.
	 */
	private static byte diamondGoStateClew = -1;
	/**
	 * Direction ids shared by the drift moves and the arrow hints; DIAMOND_GO_Gather pulls tiles
	 * toward the middle.
	 */
	private static final byte DIAMOND_GO_UP = 0;
	private static final byte DIAMOND_GO_DOWN = 1;
	private static final byte DIAMOND_GO_LEFT = 2;
	private static final byte DIAMOND_GO_RIGHT = 3;
	//汇集
	private static final byte DIAMOND_GO_Gather = 4;

	/**
	 * Progress of the arrow hint. Each draw method treats 0 in one of these as "not started" and
	 * sets both back to 0 when its arrows leave the screen.
	 */
	private static int diamondGoX = 0;
	private static int diamondGoY = 0;


	private final static void drawDiamondGoUpClew(Graphics g) {
		// diamondGoX is 0 only on the first frame, so the arrows start at the bottom edge; setting
		// it to 120 marks the run as started. They rise 10 px per painted frame until y is below
		// -100.
		if (diamondGoX == 0) {
			diamondGoY = SCREEN_H;
		}
		diamondGoX = 120;

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawArrow(g, diamondGoX - 20, diamondGoY, DIAMOND_GO_UP);
		drawArrow(g, diamondGoX, diamondGoY, DIAMOND_GO_UP);
		drawArrow(g, diamondGoX + 20, diamondGoY, DIAMOND_GO_UP);
		diamondGoY -= 10;
		if (diamondGoY < -100) {
			diamondGoStateClew = -1;
			diamondGoX = 0;
			diamondGoY = 0;
		}
	}

	private final static void drawDiamondGoDownClew(Graphics g) {
		// Starts at the top and moves down 10 px per painted frame until y passes 420.
		if (diamondGoX == 0) {
			diamondGoY = 0;
		}
		diamondGoX = 120;

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawArrow(g, diamondGoX - 20, diamondGoY, DIAMOND_GO_DOWN);
		drawArrow(g, diamondGoX, diamondGoY, DIAMOND_GO_DOWN);
		drawArrow(g, diamondGoX + 20, diamondGoY, DIAMOND_GO_DOWN);
		diamondGoY += 10;
		if (diamondGoY > 420) {
			diamondGoStateClew = -1;
			diamondGoX = 0;
			diamondGoY = 0;
		}
	}

	private final static void drawDiamondGoLeftClew(Graphics g) {
		// Here diamondGoY is the started flag. The arrows start at the right edge and move left 10
		// px per frame until x is below -100.
		if (diamondGoY == 0) {
			diamondGoX = SCREEN_W;
		}
		diamondGoY = 160;

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawArrow(g, diamondGoX, diamondGoY - 20, DIAMOND_GO_LEFT);
		drawArrow(g, diamondGoX, diamondGoY, DIAMOND_GO_LEFT);
		drawArrow(g, diamondGoX, diamondGoY + 20, DIAMOND_GO_LEFT);
		diamondGoX -= 10;
		if (diamondGoX < -100) {
			diamondGoStateClew = -1;
			diamondGoX = 0;
			diamondGoY = 0;
		}
	}

	private final static void drawDiamondGoRightClew(Graphics g) {
		// Starts at the left edge and moves right 10 px per frame until x passes 340.
		if (diamondGoY == 0) {
			diamondGoX = 0;
		}
		diamondGoY = 160;

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawArrow(g, diamondGoX, diamondGoY - 20, DIAMOND_GO_RIGHT);
		drawArrow(g, diamondGoX, diamondGoY, DIAMOND_GO_RIGHT);
		drawArrow(g, diamondGoX, diamondGoY + 20, DIAMOND_GO_RIGHT);
		diamondGoX += 10;
		if (diamondGoX > 340) {
			diamondGoStateClew = -1;
			diamondGoX = 0;
			diamondGoY = 0;
		}
	}

	private final static void drawDiamondGoGatherClew(Graphics g) {
		// Four arrows move in from the four edges toward the middle. diamondGoX is the distance
		// covered, growing 10 px per frame up to 120. diamondGoY serves as the started flag and as
		// the fixed coordinate of each arrow pair.
		if (diamondGoY == 0) {
			diamondGoX = 0;
		}
		diamondGoY = 120;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawArrow(g, diamondGoY, -diamondGoX + SCREEN_H - 40, DIAMOND_GO_UP);
		drawArrow(g, diamondGoY, diamondGoX + 40, DIAMOND_GO_DOWN);

		diamondGoY = 160;
		drawArrow(g, -diamondGoX + SCREEN_W, diamondGoY, DIAMOND_GO_LEFT);
		drawArrow(g, diamondGoX, diamondGoY, DIAMOND_GO_RIGHT);
		diamondGoX += 10;
		if (diamondGoX > 120) {
			diamondGoStateClew = -1;
			diamondGoX = 0;
			diamondGoY = 0;
		}
	}

	private final static void drawArrow(Graphics g, int tX, int tY, byte state) {
		// Draws an arrow with its tip at (tX, tY) and a 10 px wide, 30 px long shaft behind it, in
		// three nested layers: white, pink, then a random light colour (each channel 155 to 255)
		// that changes every frame.
		int w = 10;
		int h = 10;
		switch (state) {
			case DIAMOND_GO_UP:
				g.setColor(0xffffff);
				g.fillTriangle(
						tX,
						tY,
						tX - w,
						tY + h,
						tX + w,
						tY + h);
				g.fillRect(tX - w + 5, tY + h, (w - 5) * 2, h * 3);
//-----------------------------------------
				g.setColor(0xffbcf5);
				g.fillTriangle(
						tX,
						tY + 1,
						tX - w + 2,
						tY + h - 1,
						tX + w - 2,
						tY + h - 1);
				g.fillRect(tX - w + 5 + 1, tY + h + 1, (w - 5) * 2 - 2, h * 3 - 2);
//-----------------------------------------
				g.setColor(Util.getIntRandom(155, 255), Util.getIntRandom(155, 255), Util.getIntRandom(155, 255));
				g.fillTriangle(
						tX,
						tY + 2,
						tX - w + 4,
						tY + h - 2,
						tX + w - 4,
						tY + h - 2);
				g.fillRect(tX - w + 5 + 2, tY + h + 2, (w - 5) * 2 - 4, h * 3 - 4);
				break;
			case DIAMOND_GO_DOWN:
				g.setColor(0xffffff);
				g.fillTriangle(
						tX,
						tY,
						tX - w,
						tY - h,
						tX + w,
						tY - h);
				g.fillRect(tX - w + 5, tY - h - h * 3, (w - 5) * 2, h * 3);
//-----------------------------------------
				g.setColor(0xffbcf5);
				g.fillTriangle(
						tX,
						tY - 1,
						tX - w + 2,
						tY - h + 1,
						tX + w - 2,
						tY - h + 1);
				g.fillRect(tX - w + 5 + 1, tY - h - h * 3 + 1, (w - 5) * 2 - 2, h * 3 - 2);
//-----------------------------------------
				g.setColor(Util.getIntRandom(155, 255), Util.getIntRandom(155, 255), Util.getIntRandom(155, 255));
				g.fillTriangle(
						tX,
						tY - 2,
						tX - w + 4,
						tY - h + 2,
						tX + w - 4,
						tY - h + 2);
				g.fillRect(tX - w + 5 + 2, tY - h - h * 3 + 2, (w - 5) * 2 - 4, h * 3 - 4);
				break;
			case DIAMOND_GO_LEFT:
				g.setColor(0xffffff);
				g.fillTriangle(
						tX,
						tY,
						tX + w,
						tY - h,
						tX + w,
						tY + h);
				g.fillRect(tX + w, tY - h + 5, w * 3, (h - 5) * 2);
//-----------------------------------------
				g.setColor(0xffbcf5);
				g.fillTriangle(
						tX + 1,
						tY,
						tX + w - 2,
						tY - h + 2,
						tX + w - 2,
						tY + h - 2);
				g.fillRect(tX + w + 1, tY - h + 5 + 1, w * 3 - 2, (h - 5) * 2 - 2);
//-----------------------------------------
				g.setColor(Util.getIntRandom(155, 255), Util.getIntRandom(155, 255), Util.getIntRandom(155, 255));
				g.fillTriangle(
						tX + 2,
						tY,
						tX + w - 4,
						tY - h + 4,
						tX + w - 4,
						tY + h - 4);
				g.fillRect(tX + w + 2, tY - h + 5 + 2, w * 3 - 4, (h - 5) * 2 - 4);
				break;
			case DIAMOND_GO_RIGHT:
				g.setColor(0xffffff);
				g.fillTriangle(
						tX,
						tY,
						tX - w,
						tY - h,
						tX - w,
						tY + h);
				g.fillRect(tX - w - w * 3, tY - h + 5, w * 3, (h - 5) * 2);
//-----------------------------------------
				g.setColor(0xffbcf5);
				g.fillTriangle(
						tX - 1,
						tY,
						tX - w + 2,
						tY - h + 2,
						tX - w + 2,
						tY + h - 2);
				g.fillRect(tX - w - w * 3 + 1, tY - h + 5 + 1, w * 3 - 2, (h - 5) * 2 - 2);
//-----------------------------------------
				g.setColor(Util.getIntRandom(155, 255), Util.getIntRandom(155, 255), Util.getIntRandom(155, 255));
				g.fillTriangle(
						tX - 2,
						tY,
						tX - w + 4,
						tY - h + 4,
						tX - w + 4,
						tY + h - 4);
				g.fillRect(tX - w - w * 3 + 2, tY - h + 5 + 2, w * 3 - 4, (h - 5) * 2 - 4);
				break;
		}
	}

	//-----------------------------------------
	private final static void diamondGoUp(int sRow, int eRow, int sCol, int eCol) {
		// The parameters shadow the board bounds of the same names, so the move acts only inside
		// the given block. For each empty cell with an element just below it, the column from that
		// cell down to eRow shifts up one cell. Repeated every clock tick, this makes tiles drift
		// to the top. Only NONE counts as a hole, so vanishing or marked cells are not filled.
		for (int i = sRow; i <= eRow; i++) {
			for (int j = sCol; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					if (i + 1 <= eRow) {
						if (map[i + 1][j] >= 0) {
							for (int k = i; k <= eRow; k++) {
								if (k + 1 <= eRow) {
									map[k][j] = map[k + 1][j];
									map[k + 1][j] = NONE;
								} else {
									map[k][j] = NONE;
								}
							}
						}
					}
				}
			}
		}
	}

	private final static void diamondGoDown(int sRow, int eRow, int sCol, int eCol) {
		// Downward drift: for each hole with an element above it, the column from sRow down to
		// that cell shifts down one cell.
		for (int i = sRow; i <= eRow; i++) {
			for (int j = sCol; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					if (i - 1 >= sRow) {
						if (map[i - 1][j] >= 0) {
							for (int k = i; k > sRow; k--) {
								if (k - 1 >= sRow) {
									map[k][j] = map[k - 1][j];
									map[k - 1][j] = NONE;
								} else {
									map[k][j] = NONE;
								}
							}
						}
					}
				}
			}
		}
	}

	private final static void diamondGoLeft(int sRow, int eRow, int sCol, int eCol) {
		// Leftward drift: for each hole with an element to its right, the row from that cell to
		// eCol shifts left one cell.
		for (int i = sRow; i <= eRow; i++) {
			for (int j = sCol; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					if (j + 1 <= eCol) {
						if (map[i][j + 1] >= 0) {
							for (int k = j; k <= eCol; k++) {
								if (k + 1 <= eCol) {
									map[i][k] = map[i][k + 1];
									map[i][k + 1] = NONE;
								} else {
									map[i][k] = NONE;
								}
							}
						}
					}
				}
			}
		}
	}

	private final static void diamondGoRight(int sRow, int eRow, int sCol, int eCol) {
		// Rightward drift: for each hole with an element to its left, the row from sCol to that
		// cell shifts right one cell.
		for (int i = sRow; i <= eRow; i++) {
			for (int j = sCol; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					if (j - 1 >= sCol) {
						if (map[i][j - 1] >= 0) {
							for (int k = j; k > sCol; k--) {
								if (k - 1 >= sCol) {
									int value = map[i][k - 1];
									map[i][k] = value;
									map[i][k - 1] = NONE;
								} else {
									map[i][k] = NONE;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Splits the board at its middle row and column and drifts each part toward the split. Stage 1
	 * (eRow 8, eCol 5): rows 4 to 8 rise, rows 1 to 4 fall, columns 2 to 5 shift left and columns
	 * 1 to 2 shift right.
	 */
	private final static void diamondGatherCenter() {
		//上汇中
		diamondGoUp(eRow >> 1, eRow, sCol, eCol);
		//下汇中
		diamondGoDown(sRow, eRow >> 1, sCol, eCol);
		//左汇中
		diamondGoLeft(sRow, eRow, eCol >> 1, eCol);
		//右汇中
		diamondGoRight(sRow, eRow, sCol, eCol >> 1);
	}

	private final static void diamondGo() {
		// Called once per clock tick, using the direction chosen when the stage was set up.
		switch (diamondGoState) {
			case DIAMOND_GO_UP:
				diamondGoUp(sRow, eRow, sCol, eCol);
				break;
			case DIAMOND_GO_DOWN:
				diamondGoDown(sRow, eRow, sCol, eCol);
				break;
			case DIAMOND_GO_LEFT:
				diamondGoLeft(sRow, eRow, sCol, eCol);
				break;
			case DIAMOND_GO_RIGHT:
				diamondGoRight(sRow, eRow, sCol, eCol);
				break;
			case DIAMOND_GO_Gather:
				diamondGatherCenter();
				break;
		}
	}
	//-----------------------------------------
	/**
	 * 游戏运行期间的绘制
	 *
	 * @param g
	 */

	protected final static void paint(Graphics g) {
		// The rank, settings and help screens replace the whole game view while they are open.
		switch (Menu.MenuState) {
			case Menu.RANK:
				Menu.drawRank(g);
				return;
			case Menu.SET:
				Menu.drawSet(g);
				return;
			case Menu.HELP:
				Menu.drawHelp(g);
				return;
		}
		//-----------------------------------------
		//游戏背景图片
		switch (GAME_MODE) {
			case MODE_ONE:
				g.drawImage(Load.img[Load.iBackground1], 0, 0, 0);
				break;
			case MODE_TWO:
				g.drawImage(Load.img[Load.iBackground2], 0, 0, 0);
				break;
			case MODE_THREE:
				g.drawImage(Load.img[Load.iBackground3], 0, 0, 0);
				break;
		}
		//-----------------------------------------
		//输入排名
		if (input) {
			// Name entry also replaces the board and the bars, and returns before anything else is
			// drawn.
			int h = Util.font.getHeight();
			int w = Util.font.stringWidth("可显示长度") + 25;
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			String str = "请输入您的名称";
			// >> binds looser than -, so these expressions centre as (SCREEN_W - w) >> 1.
			Util.drawStroke(g, str, SCREEN_W - Util.font.stringWidth(str) >> 1, SCREEN_H - (h << 2) >> 1, 0xfcd0f7, 0xf45f4f, 0);
			drawRect(g, SCREEN_W - w >> 1, SCREEN_H - h - 10 >> 1, w, h + 10, strokeStyleColor, Load.img[Load.iAngle]);
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			String name = ime.inputContent.toString();
			Util.drawStroke(g, name, SCREEN_W - Util.font.stringWidth(name) >> 1, SCREEN_H - h >> 1, 0xfcd0f7, 0xf45f4f, 0);
			ime.showSpellRect(g);
			ime.showFontRect(g);
			return;
		}
		//-----------------------------------------
		if (curGameState == CUR_NONE && !shop) {
			// >> binds looser than -, so (SCREEN_W - tWidth) >> 1 centres the grid. width is subtracted
			// because cells are drawn at j * width and the interior starts at column 1. Stage 1
			// example: eCol 5 gives tWidth 120 and transX 36, so column 1 starts at x 60. Likewise
			// eRow 8 gives tHeight 192 and transY 40, so row 1 starts at y 64.
			transX = (SCREEN_W - tWidth >> 1) - width;
			transY = (SCREEN_H - tHeight >> 1) - height;
//-----------------------------------------
			g.translate(transX, transY);
			g.setStrokeStyle(strokeStyle);
			// The grid is drawn first: an optional fill and an outline per playable cell, each
			// outline moved 1 px up and left so neighbouring outlines overlap.
			for (int i = sRow; i <= eRow; i++) {
				for (int j = sCol; j <= eCol; j++) {
					tempX = x + j * width;
					tempY = y + i * height;
					if (fillBackground) {
						g.setColor(fillBackgroundColor);
						g.setClip(tempX, tempY, width, height);
						g.fillRect(tempX, tempY, width, height);
					}
					g.setColor(strokeStyleColor);
					g.setClip(tempX - 1, tempY - 1, width, height);
					g.drawRect(tempX - 1, tempY - 1, width, height);
				}
			}
			// Cells are drawn over the whole array, ring included, so lightning markers that run
			// outside the board are visible.
			for (int i = 0; i <= tRow - 1; i++) {
				for (int j = 0; j <= tCol - 1; j++) {
					tempX = x + j * width;
					tempY = y + i * height;
					// The break only leaves the inner loop, but it fires at j = 0 of every row, so
					// while paused no cell content is drawn and the tiles stay hidden.
					if (pause) {
						break;
					}
					if (map[i][j] >= 0) {
						//地图上产生Props
						if (blindness && (i + sRow) <= blindnessLine) {
							// Blindness draws every element and item in the covered rows as the
							// same fixed icon.
							Util.drawImage(g, Load.img[Load.iPropsbar], tempX, tempY, width, height, 0, -height);
							Util.drawImage(g, Load.img[Load.iProps], tempX, tempY, width, height, 0, -6 * height);
						} else if (map[i][j] >= PROPS_INCEPT_VALUE_BAD) {
							// Bad items: the item-bar row is the type minus 5 and the icon row is
							// the type, both taken from the last digit.
							Util.drawImage(g, Load.img[Load.iPropsbar], tempX, tempY, width, height, 0, -(map[i][j] % 10 - 5) * height);
							//后半段闪烁显示
							if (map[i][j] % PROPS_INCEPT_VALUE_BAD >= PROPS_INCEPT_VALUE_BAD >> 1) {
								// The tens digit changes by one each update, so during the last 50
								// updates the icon is shown on every other update.
								if ((map[i][j] % PROPS_INCEPT_VALUE) / 10 % 2 == 0) {
									Util.drawImage(g, Load.img[Load.iProps], tempX, tempY, width, height, 0, -(map[i][j] % 10) * height);
								}
							} else {
								Util.drawImage(g, Load.img[Load.iProps], tempX, tempY, width, height, 0, -(map[i][j] % 10) * height);
							}
						} else if (map[i][j] >= PROPS_INCEPT_VALUE) {
							// Good items use their offset from 100 as the row in both images.
							Util.drawImage(g, Load.img[Load.iPropsbar], tempX, tempY, width, height, 0, -(map[i][j] - PROPS_INCEPT_VALUE) * height);
							Util.drawImage(g, Load.img[Load.iProps], tempX, tempY, width, height, 0, -(map[i][j] - PROPS_INCEPT_VALUE) * height);
						} else {
							switch (GAME_MODE) {
								case MODE_ONE:
									Util.drawImage(g, Load.img[Load.iShirt], tempX, tempY, width, height, -(map[i][j] - kindMin) * width, 0);
									break;
								case MODE_TWO:
									Util.drawImage(g, Load.img[Load.iHead], tempX, tempY, width, height, -(map[i][j] - kindMin) * width, 0);
									break;
								case MODE_THREE:
									if (map[i][j] > ((kindMax >> 1) - 1)) {
										Util.drawImage(g, Load.img[Load.iShirt], tempX, tempY, width, height, -(map[i][j] % kindCutMax) * width, 0);
									} else {
										Util.drawImage(g, Load.img[Load.iHead], tempX, tempY, width, height, -(map[i][j] - kindMin) * width, 0);
									}
									break;
							}
						}
					}
					else if (map[i][j] < NONE) {
						// Vanish frames: -101 draws the sixth, lowest frame of the effect strip
						// and -106 draws the first. The value steps down once per painted frame
						// and becomes NONE after -106.
						Util.drawImage(g, Load.img[Load.iEffect], tempX - (Load.imgW[Load.iEffect] - width >> 1), tempY - ((Load.imgH[Load.iEffect] / 6) - height >> 1),
								Load.imgW[Load.iEffect], (Load.imgH[Load.iEffect] / 6), 0, -Load.imgH[Load.iEffect] - (map[i][j] - NONE) * Load.imgH[Load.iEffect] / 6);
						map[i][j]--;
						if (map[i][j] < NONE - 6) {
							map[i][j] = NONE;
						}
					} else {
						// Covers NONE and the lightning markers; drawLightning draws nothing for
						// NONE.
						drawLightning(g, i, j);
					}
				}
			}
//-----------------------------------------
			// 背景
			tempX = 21 + x;
			tempY = 21 + y;
			drawRect(g, tempX, tempY, eCol * width + 6, eRow * height + 6, strokeStyleColor, Load.img[Load.iAngle]);
//-----------------------------------------
			if (firstSelRow != SelectNone) {
				// 霹雳点击状态
				if (lightning) {
					// During the animation both picks show the three-frame lightning sprite in a
					// box twice the cell size. Otherwise each pick shows a selection frame that
					// alternates every paint through selCurFlag.
					Util.drawImage(g, Load.img[Load.iTurn_lightning], x + firstSelCol * width + (width >> 1) - (Load.imgW[Load.iTurn_lightning] / 3 / 2), y + firstSelRow * height + (height >> 1) - (Load.imgH[Load.iTurn_lightning] / 2), width << 1, height << 1, -(Load.imgW[Load.iTurn_lightning] / 3) * (LIG_FRAME % 3), 0);
				} else {
					// If a picked cell has become empty, for example after a bomb, the selection
					// is dropped.
					if (map[firstSelRow][firstSelCol] == NONE) {
						clearMarker();
					}
					Util.drawImage(g, Load.img[Load.iSelectRect], x + firstSelCol * width, y + firstSelRow * height, width, height, -selCurFlag * width, 0);
				}
				//-----------------------------------------
				if (secondSelRow != SelectNone) {
					//霹雳点击状态
					if (lightning) {
						Util.drawImage(g, Load.img[Load.iTurn_lightning], x + secondSelCol * width + (width >> 1) - (Load.imgW[Load.iTurn_lightning] / 3 / 2), y + secondSelRow * height + (height >> 1) - (Load.imgH[Load.iTurn_lightning] / 2), width << 1, height << 1, -(Load.imgW[Load.iTurn_lightning] / 3) * (LIG_FRAME % 3), 0);
					} else {
						if (map[secondSelRow][secondSelCol] == NONE) {
							clearMarker();
						}
						Util.drawImage(g, Load.img[Load.iSelectRect], x + secondSelCol * width, y + secondSelRow * height, width, height, -selCurFlag * width, 0);
					}
				}
				//-----------------------------------------
				selCurFlag = ++selCurFlag % 2;
			}
//-----------------------------------------
			Util.drawImage(g, Load.img[Load.iSelect], x + cursorCol * width + (width >> 1), y + cursorRow * height + (height >> 1), Load.imgW[Load.iSelect] >> 2, Load.imgH[Load.iSelect], -SELECT_STATE * (Load.imgW[Load.iSelect] >> 2), 0);
//-----------------------------------------
			g.translate(-transX, -transY);
		} else {
			// Result screen: curGameState picks one of three banner frames, and the left button
			// frame follows the state. The right button uses frame 3 in every result state.
			Util.drawImage(g, Load.img[Load.iWinLose], SCREEN_W - Load.imgW[Load.iWinLose] >> 1, winLoseMoveY, Load.imgW[Load.iWinLose], Load.imgH[Load.iWinLose] / 3, 0, -curGameState * Load.imgH[Load.iWinLose] / 3);
			switch (curGameState) {
				case WIN:
					tempY = 319 - Load.imgH[Load.iButton] / 6;
					Util.drawImage(g, Load.img[Load.iButton], 0, tempY, Load.imgW[Load.iButton], Load.imgH[Load.iButton] / 6, 0, -(Load.imgH[Load.iButton] / 6 * 4));
					break;
				case LOSE:
					tempY = 319 - Load.imgH[Load.iButton] / 6;
					Util.drawImage(g, Load.img[Load.iButton], 0, tempY, Load.imgW[Load.iButton], Load.imgH[Load.iButton] / 6, 0, -(Load.imgH[Load.iButton] / 6 * 5));
					break;
				case ALL_WIN:
					tempY = 319 - Load.imgH[Load.iButton] / 6;
					Util.drawImage(g, Load.img[Load.iButton], 0, tempY, Load.imgW[Load.iButton], Load.imgH[Load.iButton] / 6, 0, -(Load.imgH[Load.iButton] / 6 * 2));
					break;
			}
			tempY = 319 - Load.imgH[Load.iButton] / 6;
			Util.drawImage(g, Load.img[Load.iButton], SCREEN_W - Load.imgW[Load.iButton], tempY, Load.imgW[Load.iButton], Load.imgH[Load.iButton] / 6, 0, -(Load.imgH[Load.iButton] / 6 * 3));
		}
//-----------------------------------------
		if (barPos[barRight] > -barValue[barRight]) {
			// Each bar is drawn while any part of it is on screen, i.e. while barPos is above
			// -barValue, and moves with barPos as it slides.
			tempX = SCREEN_W - barPos[barRight];
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(Load.img[Load.iPropsbar], tempX, 160, Graphics.RIGHT | Graphics.VCENTER);
			tempX = SCREEN_W - Load.imgW[Load.iProps] - barPos[barRight];
			Util.drawImage(g, Load.img[Load.iProps], tempX, (SCREEN_H - Load.imgH[Load.iProps] / 2) >> 1, Load.imgW[Load.iProps], Load.imgH[Load.iProps] / 2, 0, 0);
			// Item counts are listed one 24 px row per item, in index order from LOOKUP to BOMB.
			tempX = 216 - barPos[barRight];
			for (int i = 0; i < props.length; i++) {
				tempY = ((SCREEN_H - Load.imgH[Load.iPropsbar] >> 1) + height - Load.imgH[Load.iNumber3] + i * height);
				Util.drawNumberL(g, props[i], tempX, tempY, Load.imgW[Load.iNumber3] / 10, Load.imgH[Load.iNumber3], 0, Load.img[Load.iNumber3]);
			}
		}
//-----------------------------------------
		if (propsUsedValue != PROPS_NONE) {
			// Flying icon of the item in use, cut 4 px inside its 24 px cell. It falls with
			// propsMoveY until the effect fires.
			Util.drawImage(g, Load.img[Load.iProps], 112, propsMoveY, 16, 16, -4, -4 - propsUsedValue * height);
		}
//-----------------------------------------
		if (barPos[barUp] > -barValue[barUp]) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(Load.img[Load.iUpbar], 120, barPos[barUp], 17);
			// From 100 points a white box is painted behind the wider number, which is also drawn
			// 12 px further left.
			if (score >= 100) {
				g.setColor(0xffffff);
				g.fillRect(130, barPos[barUp] + 14, 24, 11);
			}
			Util.drawNumberM(g, score, 120 + (score >= 100 ? 33 : 45), barPos[barUp] + 16, Load.imgW[Load.iNumber] / 10, Load.imgH[Load.iNumber], 0, Load.img[Load.iNumber]);
			Util.drawNumberM(g, stage, 100, barPos[barUp] + 16, Load.imgW[Load.iNumber] / 10, Load.imgH[Load.iNumber], 0, Load.img[Load.iNumber]);
		} else {
			// With the top bar hidden, the score is still shown as plain text in the corner.
			g.setColor(0xff0000);
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			g.drawString("Score:" + score, 2, 2, 0);
		}
//-----------------------------------------
		if (barPos[barLeft] > -barValue[barLeft]) {
			// Face panel: an 11 px top cap, six 20 px middle pieces and a 40 px bottom piece, all
			// cut from one image, then each face at its slot position plus its slide offset.
			int facebarY = 64;
			Util.drawImage(g, Load.img[Load.iFacebar], barPos[barLeft], facebarY, Load.imgW[Load.iFacebar], 11, 0, 0);
			for (int i = 0; i < 6; i++) {
				Util.drawImage(g, Load.img[Load.iFacebar], barPos[barLeft], facebarY + 11 + i * faceHeight, Load.imgW[Load.iFacebar], faceHeight, 0, -11);
			}
			Util.drawImage(g, Load.img[Load.iFacebar], barPos[barLeft], facebarY + 140 + 11 - faceHeight, Load.imgW[Load.iFacebar], 40, 0, -39);
			for (int i = 0; i < face.length; i++) {
				if (face[i] >= 0) {
					// The face sheet holds ten faces per column: id 17 is column 1, row 7. While a
					// face blinks, aim % 4 picks the overlay frame.
					Util.drawImage(g, Load.img[Load.iFace], 2 + barPos[barLeft], facebarY + 10 + i * faceHeight + faceOffsetY[i], 20, 20, -(face[i] / 10) * faceWidth, -(face[i] % 10) * faceHeight);
					if (aim[i] != FACE_NONE) {
						tempX = 2 - (Load.imgW[Load.iAim] - faceWidth >> 1) + barPos[barLeft];
						tempY = facebarY + 10 + i * faceHeight + faceOffsetY[i] - ((Load.imgH[Load.iAim] / 4) - faceHeight >> 1);
						Util.drawImage(g, Load.img[Load.iAim], tempX, tempY, Load.imgW[Load.iAim], (Load.imgH[Load.iAim] >> 2), 0, -((aim[i] % 4) * (Load.imgH[Load.iAim] >> 2)));
					}
				} else if (face[i] != FACE_NONE) {
					tempX = 2 - (Load.imgW[Load.iEffect] - faceWidth >> 1) + barPos[barLeft];
					tempY = facebarY + 10 + i * faceHeight + faceOffsetY[i] - ((Load.imgH[Load.iEffect] / 6) - faceHeight >> 1);
					Util.drawImage(g, Load.img[Load.iEffect], tempX, tempY, Load.imgW[Load.iEffect], Load.imgH[Load.iEffect] / 6, 0, -Load.imgH[Load.iEffect] - face[i] * Load.imgH[Load.iEffect] / 6);
				}
			}
		}
//-----------------------------------------
		if (barPos[barDown] > -26) {
			// The clock bar uses a fixed 26 instead of barValue. With barValue at 19 it stays
			// visible while the marquee and buttons below it slide away.
			tempX = (SCREEN_W - Load.imgW[Load.iTimebar] >> 1);
			tempY = 291 - barPos[barDown];
			Util.drawImage(g, Load.img[Load.iTimebar], tempX, tempY, Load.imgW[Load.iTimebar], 9, 0, 0);
			timebarLen = 160;
			tempX = (SCREEN_W - Load.imgW[Load.iTimebar] >> 1);
			tempY = 293 - barPos[barDown];
			// The clip width shrinks with the time used: 160 × (240 - timeLength) / 240 is cut
			// off, so with 120 ticks left 80 px are shown.
			g.setClip(tempX + 11/*跟图片有关系*/, tempY, timebarLen - ((timebarLen) * (timeMax - timeLength) / timeMax), 5);
			g.drawImage(Load.img[Load.iTimebar], tempX, tempY - 9, 0);
		}
//-----------------------------------------
		//clipY
		if (barPos[barDown] > -barValue[barDown]) {
			// The marquee colour is the bitwise complement of the line colour.
			if (!function) {
				tempY = 300 - barPos[barDown];
				g.setStrokeStyle(Graphics.SOLID);
				g.setColor(strokeStyleColor);
				Util.drawMesh(g, 0, tempY, SCREEN_W, 20, 1);
			}
			Util.drawStroke(g, marquee, marqueeX, tempY + (20 - Util.font.getHeight() >> 1), ~strokeStyleColor, 0xffffff, 0);
			marqueeX -= 3;
			if (marqueeX < -marqueeWidth * 3 / 2) {
				marqueeX = SCREEN_W;
			}
			tempY = (319 - Load.imgH[Load.iButton] / 6) - barPos[barDown];
			Util.drawImage(g, Load.img[Load.iButton], 0, tempY, Load.imgW[Load.iButton], Load.imgH[Load.iButton] / 6, 0, 0);
			tempY = (319 - Load.imgH[Load.iButton] / 6) - barPos[barDown];
			Util.drawImage(g, Load.img[Load.iButton], SCREEN_W - Load.imgW[Load.iButton], tempY, Load.imgW[Load.iButton], Load.imgH[Load.iButton] / 6, 0, -(Load.imgH[Load.iButton] / 6));
		}
//-----------------------------------------
		if (caromTimes > 1) {
			// Combo popups are drawn only while the current combo is above 1. Each row shows its
			// combo and best combo at its rising y.
			for (int i = 0; i < caromShow.length; i++) {
				if (caromShow[i][2] > 0) {
					tempX = (SCREEN_W - Load.imgW[Load.iNumber2] / 10 >> 1) - (String.valueOf(caromShow[i][0])).length() * Load.imgW[Load.iNumber2] / 10 - Load.imgW[Load.iCarom] / 2 - 3;
					tempY = caromShow[i][2] - ((Load.imgH[Load.iCarom] - Load.imgH[Load.iNumber2]) / 2) - 1;
					g.setClip(0, 0, SCREEN_W, SCREEN_H);
					g.drawImage(Load.img[Load.iCarom], tempX, tempY, 0);
					tempX = (SCREEN_W - Load.imgW[Load.iNumber2] / 10 >> 1) - Load.imgW[Load.iNumber2] / 10 + (Load.imgW[Load.iCarom] - 3) / 2;
					Util.drawNumberR(g, caromShow[i][0], tempX, caromShow[i][2], Load.imgW[Load.iNumber2] / 10, Load.imgH[Load.iNumber2], 0, Load.img[Load.iNumber2]);
					tempX = 117 + (Load.imgW[Load.iCarom] - 3) / 2;
					Util.drawImage(g, Load.img[Load.iNumber2], tempX, caromShow[i][2], 6, Load.imgH[Load.iNumber2], -(Load.imgW[Load.iNumber2] / 10) * 10, 0);
					tempX = 126 + (Load.imgW[Load.iCarom] - 3) / 2;
					Util.drawNumberL(g, caromShow[i][1], tempX, caromShow[i][2], Load.imgW[Load.iNumber2] / 10, Load.imgH[Load.iNumber2], 0, Load.img[Load.iNumber2]);
				}
			}
		}
//-----------------------------------------
		if (function) {
			// The function menu or the pause label is drawn over everything painted before it; the
			// shop, the item hint and the arrow hint are drawn after it, on top.
			Menu.function(g, fontCut, 1);
		} else if (pause) {
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			Util.drawStroke(g, "暂停状态", 120, SCREEN_H - Util.font.getHeight() >> 1, 0xf361b7, 0xffffff, 1);
		}
//-----------------------------------------
		if (shop) {
			drawShop(g, 50, 75, 140, 170);
		}
//-----------------------------------------
		if (produceClew != -1) {
			drawProduceClew(g);
		}
		//-----------------------------------------
		//钻石移动
		if (diamondGoStateClew != -1) {
			switch (diamondGoStateClew) {
				case DIAMOND_GO_UP:
					drawDiamondGoUpClew(g);
					break;
				case DIAMOND_GO_DOWN:
					drawDiamondGoDownClew(g);
					break;
				case DIAMOND_GO_LEFT:
					drawDiamondGoLeftClew(g);
					break;
				case DIAMOND_GO_RIGHT:
					drawDiamondGoRightClew(g);
					break;
				case DIAMOND_GO_Gather:
					drawDiamondGoGatherClew(g);
					break;
			}
		}
	}

	private final static void drawShop(Graphics g, int x, int y, int w, int h) {
		// Shop panel: a white border, a red band, a pink face, and divider lines under the icon
		// row and above the buttons.
		g.setClip(x, y, w, h);
		g.setColor(0xffffff);
		g.fillRect(x, y, w, h);
		g.setColor(0xff3333);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(0xf3a5f2);
		g.fillRect(x + 1 + 2, y + 1 + 2, w - 2 - 4, h - 2 - 4);
//-----------------------------------------
		g.setColor(0xff3333);
		g.fillRect(x + 1, y + 1 + 30, w - 2, 2);
		g.fillRect(x + 1, y + 135, w - 2, 2);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// Five item icons in index order, 24 px apart. The bar image is cut in fifths and the icon
		// image in tenths, and the first five tenths are the good items.
		for (int i = 0; i < 5; i++) {
			tempX = x + 10 + i * width;
			Util.drawImage(g, Load.img[Load.iPropsbar], tempX, y + 5, width, height, 0, -i * Load.imgH[Load.iPropsbar] / 5);
			Util.drawImage(g, Load.img[Load.iProps], tempX, y + 5, width, height, 0, -i * Load.imgH[Load.iProps] / 10);
		}

		// Multilines draws the description loaded for selectProps; lenMax is the number of lines
		// that fit in 100 px.
		Multilines.scrollBarX = x + 132;
		Multilines.space = Util.font.getHeight() + 5;
		Multilines.lenMax = 100 / Multilines.space;
		Multilines.drawMultilines(g, 120, 160, 1, 1);

		Util.drawImage(g, Load.img[Load.iSelect], x + selectProps * width + 25, y + 20, Load.imgW[Load.iSelect] >> 2, Load.imgH[Load.iSelect], 0, 0);

		g.setClip(x, y, w, h);
		tempY = y + 137 + ((33 - Util.font.getHeight()) / 2);
		Util.drawStroke(g, "购买", x + 8, tempY, 0xf361b7, 0xffffff, 0);
		Util.drawStroke(g, "返回", x + 133 - Util.font.stringWidth("返回"), tempY, 0xf361b7, 0xffffff, 0);
		// A held key keeps scrolling the description.
		if (Screen.keyMode == Screen.PRESSED_MODE) {
			Multilines.keyRepeated(Screen.pKeyCode);
		}
	}

	//-----------------------------------------
	//绘制矩形图
	public final static void drawRect(Graphics g, int sX, int sY, int w, int h, int color, Image img) {
//-----------------------------------------
		g.setClip(sX, sY, w, h);
		// Two outlines 2 px apart, then the four quarters of img as corner pieces. The clip keeps
		// everything inside the rectangle.
		g.setColor(color);
		g.drawRect(sX, sY, w - 1, h - 1);
		g.drawRect(sX + 2, sY + 2, w - 5, h - 5);
//-----------------------------------------
		int aw = (img.getWidth() >> 1);
		int ah = (img.getHeight() >> 1);
//-----------------------------------------
		Util.drawImage(g, img, sX, sY, aw, ah, 0, 0);
		Util.drawImage(g, img, sX + w - aw, sY, aw, ah, -aw, 0);
		Util.drawImage(g, img, sX, sY + h - ah, aw, ah, 0, -ah);
		Util.drawImage(g, img, sX + w - aw, sY + h - ah, aw, ah, -aw, -ah);
	}

	private final static void drawLightning(Graphics g, int i, int j) {
		// Each marker kind has three variants: base, base - 10 and base - 20. (value - base) / 10
		// gives 0, -1 or -2; subtracting LIG_FRAME and taking % 3 picks the frame. Java keeps the
		// sign in %, so the offset is 0 or negative. Example: -12 at LIG_FRAME 1 gives (-1 - 1) %
		// 3 = -2, an offset of two frame widths. Corners add -width and -height to select their
		// quarter.
		switch (map[i][j]) {
			case LIG_BOTTOM_RIGHT - 20:
			case LIG_BOTTOM_RIGHT - 10:
			case LIG_BOTTOM_RIGHT:
				int offset = (Load.imgW[Load.iTurn_lightning] / 3) * (((map[i][j] - LIG_BOTTOM_RIGHT) / 10 - LIG_FRAME) % 3);
				Util.drawImage(g, Load.img[Load.iTurn_lightning],
						x + j * width, y + i * height,
						width, height,
						-width + offset,
						-height);
				break;
			case LIG_BOTTOM_LEFT - 20:
			case LIG_BOTTOM_LEFT - 10:
			case LIG_BOTTOM_LEFT:
				offset = (Load.imgW[Load.iTurn_lightning] / 3) * (((map[i][j] - LIG_BOTTOM_LEFT) / 10 - LIG_FRAME) % 3);
				Util.drawImage(g, Load.img[Load.iTurn_lightning],
						x + j * width, y + i * height,
						width, height,
						offset,
						-height);
				break;
			case LIG_TOP_RIGHT - 20:
			case LIG_TOP_RIGHT - 10:
			case LIG_TOP_RIGHT:
				offset = (Load.imgW[Load.iTurn_lightning] / 3) * (((map[i][j] - LIG_TOP_RIGHT) / 10 - LIG_FRAME) % 3);
				Util.drawImage(g, Load.img[Load.iTurn_lightning],
						x + j * width, y + i * height,
						width, height,
						-width + offset,
						0);
				break;
			case LIG_TOP_LEFT - 20:
			case LIG_TOP_LEFT - 10:
			case LIG_TOP_LEFT:
				offset = (Load.imgW[Load.iTurn_lightning] / 3) * (((map[i][j] - LIG_TOP_LEFT) / 10 - LIG_FRAME) % 3);
				Util.drawImage(g, Load.img[Load.iTurn_lightning],
						x + j * width, y + i * height,
						width, height,
						offset,
						0);
				break;
			case LIG_VERTICAL - 20:
			case LIG_VERTICAL - 10:
			case LIG_VERTICAL:
				offset = (Load.imgW[Load.iV_lightning] / 3) * (((map[i][j] - LIG_VERTICAL) / 10 - LIG_FRAME) % 3);

				Util.drawImage(g, Load.img[Load.iV_lightning],
						x + j * width + (width - (Load.imgW[Load.iV_lightning] / 3) >> 1), y + i * height,
						Load.imgW[Load.iV_lightning] / 3, height,
						offset, 0);
				break;
			case LIG_HORIZONTAL - 20:
			case LIG_HORIZONTAL - 10:
			case LIG_HORIZONTAL:
				offset = (Load.imgH[Load.iH_lightning] / 3) * (((map[i][j] - LIG_HORIZONTAL) / 10 - LIG_FRAME) % 3);
				Util.drawImage(g, Load.img[Load.iH_lightning],
						x + j * width, y + i * height + (height - (Load.imgH[Load.iH_lightning] / 3) >> 1),
						width, Load.imgH[Load.iH_lightning] / 3,
						0,
						offset);
				break;
		}
	}

	//提示
	private static int proClewW;
	private static int proClewH;

	private final static void drawProduceClew(Graphics g) {
		// The panel grows 10 px per painted frame up to 150 × 80, centred. The text, and key
		// handling in keyPressedProduceClew, start only once the width is full.
		if (proClewW < 150) {
			proClewW += 10;
		}
		if (proClewH < 80) {
			proClewH += 10;
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawClewRect(g, SCREEN_W - proClewW >> 1, SCREEN_H - proClewH >> 1, proClewW, proClewH);
		if (proClewW < 150) {
			return;
		}
		Multilines.scrollBarX = 195;
		Multilines.space = Util.font.getHeight() + 5;
		Multilines.lenMax = 80 / Multilines.space;
		Multilines.drawMultilines(g, 120, 162, 1, 1);
		if (Screen.keyMode == Screen.PRESSED_MODE) {
			Multilines.keyRepeated(Screen.pKeyCode);
		}
	}

	private final static void drawClewRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xffffff);
		g.fillRect(x, y, w, h);
		g.setColor(0xff3333);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(0xf3a5f2);
		g.fillRect(x + 2, y + 2, w - 4, h - 4);
	}

	private final static void setProduceClew(int value) {
		// Opens the hint only the first time each item type from 0 to 9 is placed. Text file n + 1
		// describes type n.
		if (produceClewOne[value]) {
			produceClew = (byte) value;
			Multilines.setDefault();
			String temp = Util.loadText("/text/props_" + (value + 1) + ".txt", "UTF-8");
			Multilines.content = Menu.getLines(temp, 120, Util.font);
			produceClewOne[value] = false;
			proClewW = 0;
			proClewH = 0;
		}
	}

	//游戏内控制
	private final static void keyPressedProduceClew() {
		// Keys are ignored until the panel has finished growing.
		if (proClewW < 150) {
			return;
		}
		switch (Screen.pKeyCode) {
			case KEY_LEFTSOFT:
			case KEY_FIRE:
			case NUM5:
				// Confirm keys page down. Once the last page is visible they close the hint
				// instead.
				if (Multilines.step + Multilines.lenMax + 1 > Multilines.content.length) {
					produceClew = -1;
				}
				Multilines.keyPressed(KEY_DOWN);
				break;
			case POUND:
				produceClew = -1;
				break;
			default:
				Multilines.keyPressed(Screen.pKeyCode);
				break;
		}
	}

	//游戏内控制
	private final static void pointerPressedProduceClew() {
		// A tap acts like a confirm key: it pages down, or closes the hint once the last page is
		// visible.
		if (proClewW < 150) {
			return;
		}
		if (Multilines.step + Multilines.lenMax + 1 > Multilines.content.length) {
			produceClew = -1;
		}
		Multilines.keyPressed(KEY_DOWN);
	}

	//功能选项
	public final static void functionInto() {
		// Menu.tempInOrOutValue holds the entry chosen in keyPressedScreen.
		switch (Menu.tempInOrOutValue) {
			case BACK:
				function = false;
				pause = false;
				break;
			case RESTART:
				function = false;
				pause = false;
				restart();
				break;
			case RANK:
				Load.setStructState(Load.L_RANK, Screen.GAME_STATE);
				Load.setOtherState(Menu.RANK);
				break;
			case SET:
				Menu.MenuState = Menu.SET;
				break;
			case HELP:
				Multilines.setDefault();
				String temp = Util.loadText("/text/help.txt", "UTF-8");
				Multilines.content = Menu.getLines(temp, 220, Util.font);
				Menu.MenuState = Menu.HELP;
				break;
			case EXIT:
				// Leaving saves the current stage, score, board and item counts to this mode's
				// store before returning to the main menu.
				saveTollgate("" + GAME_MODE);
				Load.setStructState(Load.L_MENU, Screen.GAME_MENU);
				Load.setOtherState(Menu.BEGIN);
				SELECT_STATE = SELECT_PRESSED;
				Menu.menuFlag = 0;
				break;
		}
	}

	//菜单内控制
	public final static void keyPressedMenu() {
		// While the rank, settings or help screen is open it takes the keys; otherwise keys move
		// through the function menu.
		switch (Menu.MenuState) {
			case Menu.RANK:
				Menu.keyPressedRank();
				break;
			case Menu.SET:
				Menu.keyPressedSet();
				break;
			case Menu.HELP:
				Multilines.keyPressed(Screen.pKeyCode);
				switch (Screen.pKeyCode) {
					// The right soft key leaves help.
					case KEY_RIGHTSOFT:
						Menu.inOrOut = true;
						Menu.MenuState = Menu.SCREEN;
						break;
				}
				break;
			case Menu.ABOUT:
				break;
			default:
				keyPressedScreen();
				break;
		}
	}

	//页面按键控制
	public final static void keyPressedScreen() {
		// The right soft key chooses BACK, the confirm keys choose the highlighted entry, and up
		// and down wrap between BACK and EXIT.
		switch (Screen.pKeyCode) {
			case KEY_RIGHTSOFT:
				Menu.inOrOut = false;
				Menu.tempInOrOutValue = BACK;
				break;
			case KEY_LEFTSOFT:
			case KEY_FIRE:
			case NUM5:
				//进入的处理方法
				Menu.inOrOut = false;
				Menu.tempInOrOutValue = Menu.menuFlag;
				break;
			case KEY_DOWN:
			case NUM8:
				Menu.menuFlag = ++Menu.menuFlag > EXIT ? BACK : Menu.menuFlag;
				break;
			case KEY_UP:
			case NUM2:
				Menu.menuFlag = --Menu.menuFlag < BACK ? EXIT : Menu.menuFlag;
				break;
		}
	}

	//没有暂停游戏区域的按键响应
	private final static void notPausePressed() {
		switch (Screen.pKeyCode) {
			case KEY_FIRE:
			case NUM5:
				// partLock blocks picks during the lightning animation, while an item is in
				// flight, and during the forbidden effect.
				if (partLock) {
					return;
				}
				NO_ANSWER_TIME = 0;
				// A not-allowed cursor frame is kept; otherwise the pressed frame shows until the
				// key is released.
				if (SELECT_STATE != SELECT_SHOULD_NOT) {
					SELECT_STATE = SELECT_PRESSED;
				}
				//是否有效的地图点，消除或移动后的位置为负值
				if (map[cursorRow][cursorCol] < 0) {
					return;
				}
				//选中元素
				if (firstSelRow == SelectNone) {
					firstSelRow = cursorRow;
					firstSelCol = cursorCol;
				} else {
					// Picking the first cell again clears the selection.
					if (firstSelRow == cursorRow && firstSelCol == cursorCol) {
						clearMarker();
					} else {
						secondSelRow = cursorRow;
						secondSelCol = cursorCol;
						//判断是否满足消除条件
						checkIsConnect();
					}
				}
				break;
			case KEY_RIGHT:
			case NUM6:
				NO_ANSWER_TIME = 0;
				// Cursor moves wrap at the playable edges. With reverse on, each key moves the
				// opposite way.
				if (!reverse) {
					cursorCol = ++cursorCol > eCol ? sCol : cursorCol;
				} else {
					cursorCol = --cursorCol < sCol ? eCol : cursorCol;
				}
				break;
			case KEY_LEFT:
			case NUM4:
				NO_ANSWER_TIME = 0;
				if (!reverse) {
					cursorCol = --cursorCol < sCol ? eCol : cursorCol;
				} else {
					cursorCol = ++cursorCol > eCol ? sCol : cursorCol;
				}
				break;
			case KEY_DOWN:
			case NUM8:
				NO_ANSWER_TIME = 0;
				if (!reverse) {
					cursorRow = ++cursorRow > eRow ? sRow : cursorRow;
				} else {
					cursorRow = --cursorRow < sRow ? eRow : cursorRow;
				}
				break;
			case KEY_UP:
			case NUM2:
				NO_ANSWER_TIME = 0;
				if (!reverse) {
					cursorRow = --cursorRow < sRow ? eRow : cursorRow;
				} else {
					cursorRow = ++cursorRow > eRow ? sRow : cursorRow;
				}
				break;
			// Item keys: 0 bomb, 1 lookup, 3 realign, 7 avoid, 9 time. Each one needs a count
			// above 0 and no other item in flight. It locks picks, adds face 9 (10 points once
			// that face is scored), and starts the flight that propsUsed finishes.
			case NUM0:
				if (propsUsedValue != PROPS_NONE) {
					return;
				}
				if (props[BOMB] > 0) {
					partLock = true;
					addFace(9);
					propsUsedValue = BOMB;
					props[BOMB]--;
				}
				break;
			case NUM1:
				if (propsUsedValue != PROPS_NONE) {
					return;
				}
				if (props[LOOKUP] > 0) {
					partLock = true;
					addFace(9);
					propsUsedValue = LOOKUP;
					props[LOOKUP]--;
				}
				break;
			case NUM3:
				if (propsUsedValue != PROPS_NONE) {
					return;
				}
				if (props[REALIGN] > 0) {
					partLock = true;
					addFace(9);
					propsUsedValue = REALIGN;
					props[REALIGN]--;
					// Realigning moves the tiles, so the current picks would otherwise point at
					// different values.
					clearMarker();
				}
				break;
			case NUM7:
				if (propsUsedValue != PROPS_NONE) {
					return;
				}
				if (props[AVOID] > 0) {
					partLock = true;
					addFace(9);
					propsUsedValue = AVOID;
					props[AVOID]--;
				}
				break;
			case NUM9:
				if (propsUsedValue != PROPS_NONE) {
					return;
				}
				if (props[TIME_INCREASE] > 0) {
					partLock = true;
					addFace(9);
					propsUsedValue = TIME_INCREASE;
					props[TIME_INCREASE]--;
				}
				break;
		}
//-----------------------------------------
		switch (Screen.pKeyCode) {
			// Soft keys, pound and star are handled in this second switch.
			case KEY_RIGHTSOFT:
				if (curGameState != CUR_NONE) {//关卡结束
					// The stored rank value for this mode decides whether the player may enter a
					// name; with no stored value, any score above 0 qualifies. Progress is saved
					// either way.
					String str = Menu.readSingleDataFromRankRS("" + GAME_MODE);
					int rankEndScore = 0;
					if (str != null) {
						rankEndScore = Integer.parseInt(str);
					}
					if (score > rankEndScore) {
						input = true;
					} else {
						Load.setStructState(Load.L_MENU, Screen.GAME_MENU);
						Load.setOtherState(Menu.BEGIN);
						SELECT_STATE = SELECT_PRESSED;
					}
					saveTollgate("" + GAME_MODE);
					break;
				}
				//购买
				shop = true;
				pause = true;
				Multilines.setDefault();
				String temp = Util.loadText("/text/props_" + (selectProps + 1) + ".txt", "UTF-8");
				Multilines.content = Menu.getLines(temp, 120, Util.font);
				break;
			case KEY_LEFTSOFT:
				// After a result, the left soft key goes to the next stage on WIN, retries on LOSE
				// and opens name entry on ALL_WIN. During play it opens the function menu.
				switch (curGameState) {
					case WIN:
						curGameState = CUR_NONE;
						nextStage();
						break;
					case LOSE:
						curGameState = CUR_NONE;
						restart();
						break;
					case ALL_WIN:
						input = true;
						break;
					default:
						if (!function) {
							Menu.inOrOut = true;
							function = true;
							pause = true;
						}
						break;
				}
				break;
			case POUND:
				pause = !pause;
				break;
			case STAR:
				closeAllBar();
				break;
		}
	}

	//没有暂停游戏区域的触屏按键
	private final static void notPausePointerPressed(int pX, int pY) {
		// Integer division turns the tap into a cell, and taps outside the playable cells are
		// ignored. Stage 1 example: with transX 36 and x 0, a tap at x 70 gives column (70 - 36) /
		// 24 = 1.
		int r = (pY - y - transY) / height;
		int c = (pX - x - transX) / width;
		if (r >= sRow && c >= sCol && r <= eRow && c <= eCol) {
			if (!reverse) {
				cursorRow = r;
				cursorCol = c;
			} else {
				// With reverse on, the tapped cell is mirrored: on an 8-row board, row 2 becomes 1
				// + 8 - 2 = 7.
				cursorRow = 1 + eRow - ((pY - y - transY) / height);
				cursorCol = 1 + eCol - ((pX - x - transX) / width);
			}
		} else {
			return;
		}
		// The cursor still moves under partLock; only the pick is blocked.
		if (partLock) {
			return;
		}
		NO_ANSWER_TIME = 0;
		if (SELECT_STATE != SELECT_SHOULD_NOT) {
			SELECT_STATE = SELECT_PRESSED;
		}
		//是否有效的地图点，消除或移动后的位置为负值
		if (map[cursorRow][cursorCol] < 0) {
			return;
		}
		//选中元素
		if (firstSelRow == SelectNone) {
			firstSelRow = cursorRow;
			firstSelCol = cursorCol;
		} else {
			if (firstSelRow == cursorRow && firstSelCol == cursorCol) {
				clearMarker();
			} else {
				secondSelRow = cursorRow;
				secondSelCol = cursorCol;
				//判断是否满足消除条件
				checkIsConnect();
			}
		}
	}

	//没有暂停游戏区域的触屏松屏
	private final static void notPausePointerReleased(int pX, int pY) {
		if (SELECT_STATE == SELECT_PRESSED) {
			SELECT_STATE = SELECT_RELEASED;
		}
	}

	//游戏设置
	private final static void isPausePressed() {
		// Pause-screen settings: the board offset, the grid look and whether each bar is shown.
		switch (Screen.pKeyCode) {
			case KEY_FIRE:
			case NUM5:
				x = 0;
				y = 0;
				break;
			case POUND:
				pause = !pause;
				break;
			case NUM0:
				strokeStyleColor = 0xfe9ae3;
				fillBackgroundColor = 0xfcbbf0;
				break;
			case NUM1:
				if (strokeStyle == Graphics.DOTTED) {
					strokeStyle = Graphics.SOLID;
				} else {
					strokeStyle = Graphics.DOTTED;
				}
				break;
			case NUM2:
				on_off[barUp] = !on_off[barUp];
				// Showing or hiding a bar also sets its slide distance to the size of its image.
				barValue[barUp] = Load.imgH[Load.iUpbar];
				break;
			case NUM3:
				fillBackground = !fillBackground;
				break;
			case NUM4:
				on_off[barLeft] = !on_off[barLeft];
				barValue[barLeft] = Load.imgW[Load.iFacebar];
				break;
			case NUM6:
				on_off[barRight] = !on_off[barRight];
				barValue[barRight] = Load.imgW[Load.iProps];
				break;
			case NUM7:
				strokeStyleColor = Util.getIntRandom(0, 0xffffff);
				break;
			case NUM8:
				// Key 8 cycles the bottom bar through three states: hidden by 19 px (the marquee
				// and buttons go, the clock stays), hidden by 26 px, then shown again.
				if (on_off[barDown]) {
					barValue[barDown] = 19;
					on_off[barDown] = false;
				} else if (barValue[barDown] == 19) {
					barValue[barDown] = 26;
				} else {
					on_off[barDown] = true;
				}
				break;
			case NUM9:
				fillBackgroundColor = Util.getIntRandom(0, 0xffffff);
				break;
		}
	}

	//商店
	private final static void keyPressedShop() {
		switch (Screen.pKeyCode) {
			case KEY_RIGHTSOFT:
				shop = false;
				pause = false;
				break;
			case KEY_LEFTSOFT:
			case KEY_FIRE:
			case NUM5:
				// Confirm hands the purchase to _ClientPay.
				_ClientPay.setPayMode((byte) 1);
				_ClientPay.checkPayState();
				break;
			case KEY_RIGHT:
			case NUM6:
				// Left and right wrap the selection over the five items and reload its
				// description.
				selectProps++;
				if (selectProps > 4) {
					selectProps = 0;
				}
				String temp = Util.loadText("/text/props_" + (selectProps + 1) + ".txt", "UTF-8");
				Multilines.content = Menu.getLines(temp, 120, Util.font);
				break;
			case KEY_LEFT:
			case NUM4:
				selectProps--;
				if (selectProps < 0) {
					selectProps = 4;
				}
				temp = Util.loadText("/text/props_" + (selectProps + 1) + ".txt", "UTF-8");
				Multilines.content = Menu.getLines(temp, 120, Util.font);
				break;
		}
		// Every key is also passed to Multilines, so the description can scroll.
		Multilines.keyPressed(Screen.pKeyCode);
	}

	public final static void buyProps() {
		// Adds 20 of the item selected in the shop.
		props[selectProps] += 20;
	}

	//总控制台的按键控制
	protected final static void keyPressed() {
		// Keys go to the first active layer in this order: item hint, shop, function menu, name
		// entry, pause settings, and finally the board.
		if (produceClew != -1) {
			keyPressedProduceClew();
			return;
		}
		//游戏商店
		if (shop) {
			keyPressedShop();
			return;
		}
		if (function) {
			keyPressedMenu();
			return;
		}
		//输入排名
		if (input) {
			switch (Screen.pKeyCode) {
				case KEY_RIGHTSOFT:
					ime.deleteSingleInputContent();
					break;
				case KEY_LEFTSOFT:
					// The name is stored only when no spelling is pending in the input method;
					// then the rank screen opens for this mode.
					if (ime.spellCount == 0) {
						Menu.rankMode = GAME_MODE;
						Load.setStructState(Load.L_RANK, Screen.GAME_MENU);
						Load.setOtherState(Menu.RANK);
						Menu.saveRankToRecordStore("" + GAME_MODE, ime.inputContent.toString(), "" + score);
						input = false;
					}
					break;
				default:
					break;
			}
			// Names are capped at 5 characters: keys reach ime only while the name is shorter. KEY_RIGHTSOFT
			// still deletes above.
			if (ime.inputContent.length() < 5) {
				ime.keyPressed(Screen.pKeyCode);
			}
			return;
		}
		if (pause) {
			isPausePressed();
			return;
		}
		notPausePressed();
	}

	protected final static void keyReleased() {
		// Releasing fire returns the cursor from the pressed frame to the released one.
		switch (Screen.rKeyCode) {
			case KEY_FIRE:
			case NUM5:
				if (SELECT_STATE == SELECT_PRESSED) {
					SELECT_STATE = SELECT_RELEASED;
				}
				if (partLock) {
					return;
				}
				break;
		}
	}

	protected final static void keyRepeate() {
		// Called from update every frame. While paused without the function menu, a held arrow key
		// moves the board by 2 px per update.
		if (shop) {
			return;
		}
		if (pause && !function) {
			if (Screen.keyMode == Screen.PRESSED_MODE) {
				switch (Screen.pKeyCode) {
					case KEY_RIGHT:
						//调整x y
						x += 2;
						break;
					case KEY_LEFT:
						x -= 2;
						break;
					case KEY_DOWN:
						y += 2;
						break;
					case KEY_UP:
						y -= 2;
						break;
				}
			}
		}
	}

	protected final static void pointerPressed(int pX, int pY) {
		// Taps go to the hint first. The function menu, the shop and the pause screen ignore taps.
		if (produceClew != -1) {
			pointerPressedProduceClew();
			return;
		}
		if (function || shop) {
			return;
		}
		if (!pause) {
			notPausePointerPressed(pX, pY);
		}
	}

	protected final static void pointerReleased(int pX, int pY) {
		if (produceClew != -1) {
			return;
		}
		if (function || shop) {
			return;
		}
		if (!pause) {
			notPausePointerReleased(pX, pY);
		}
	}

	//游戏更新，游戏开始
	public final static void update() {
		// Hint panels and the arrow hint freeze the whole game, including the bars.
		if (produceClew != -1 || diamondGoStateClew != -1) {
			return;
		}
		barMove();
		if (curGameState != CUR_NONE) {//关卡已结束
			// The result banner slides down 10 px per update to the middle of the screen, and the
			// combo popups keep rising.
			if (winLoseMoveY < (SCREEN_H - Load.imgH[Load.iWinLose] / 3) >> 1) {
				winLoseMoveY += 10;
			}
			caromMove();
			return;
		}
//-----------------------------------------
		keyRepeate();
		// Pausing stops the board, the clock and the faces; the bars and held keys still update
		// above.
		if (pause) {
			return;
		}
//-----------------------------------------
		mapArrayUpdate();
		//闪电动画的播放
		if (lightning) {
			// Runs after mapArrayUpdate on purpose: on the first update of an animation, each
			// marker gets its random phase before lightning() sets RandomLigFrameInit.
			lightning();
		}
//-----------------------------------------
		if (SELECT_STATE != SELECT_WAIT && SELECT_STATE != SELECT_PRESSED) {
			// Outside a press or the animation, the cursor frame shows whether the cell under it
			// can be picked.
			if (map[cursorRow][cursorCol] < 0) {
				SELECT_STATE = SELECT_SHOULD_NOT;
			} else {
				SELECT_STATE = SELECT_RELEASED;
			}
		}
//-----------------------------------------
		//计算时间
		if (time.calculatorTime()) {
			//计算游戏时长
			if (timeLength > 0) {
				// Everything in this block runs once per clock tick reported by time, not once per
				// update. The clock loses one unit per tick, and the tick after it reaches 0 loses
				// the stage.
				timeLength--;
			} else {
				// Losing hides the bottom bar fully and clears the face panel.
				curGameState = LOSE;
				on_off[barDown] = false;
				barValue[barDown] = 26;
				initFaceData();
				Audio.playAudio("lose", 1);
			}
			NO_ANSWER_TIME++;
			if (NO_ANSWER_TIME > 80) {//长时间无操作
				addFace(16);
				NO_ANSWER_TIME = 0;
			}
			//-----------------------------------------
			if (produce < BRING_MAX) {
				// An item placement is tried every BRING_TIME + 1 ticks, until BRING_MAX pairs
				// have been placed.
				if (curBringTime > 0) {
					curBringTime--;
				} else {
					producePropsToMap(BRING_TIME);
					curBringTime = BRING_TIME;
				}
			}
			//-----------------------------------------
			if (blindness) {
				blindness();
			}
			if (forbidden) {
				forbidden();
			}
			if (reverse) {
				reverse();
			}
			// Every 100 ticks the board is checked, and it is shuffled if no connectable pair is
			// left.
			checkTime--;
			if (checkTime == 0) {//定期检查地图上是否还有可消除的元素
				checkMapElementState();
				checkTime = 100;
			}
			// Tiles drift in this stage's direction once per tick.
			diamondGo();
		}
//-----------------------------------------
		faceUpdate();
		// Matching runs after the slide and gravity step, so it sees the offsets as they stand
		// after this update.
		checkFaceEvents();
//-----------------------------------------
		caromMove();
//-----------------------------------------
		propsUsed();
		//判断是否游戏通过
		if (curGameState != WIN) {
			checkIsWin();
		}
	}

	private final static void caromMove() {
		for (int i = 0; i < caromShow.length; i++) {
			if (caromShow[i][2] > 0) {
				caromShow[i][2] -= 10;
			}
		}
	}

	private final static void mapArrayUpdate() {
		// Scans the whole array every update: ages bad items and, during lightning, gives markers
		// their phase.
		for (int i = 0; i <= tRow - 1; i++) {
			for (int j = 0; j <= tCol - 1; j++) {
				if (map[i][j] >= PROPS_INCEPT_VALUE_BAD) {//该元素为坏道具
					map[i][j] += 10;
					// Fires when the value reaches 2000 plus the type, 100 updates after the item
					// was placed.
					if (map[i][j] / PROPS_INCEPT_VALUE_BAD == 2) {
						switch (map[i][j] % 10) {
							case REVERSE:
								reverse = true;
								Util.debug("反方向");
								break;
							case BLINDNESS:
								blindness = true;
								Util.debug("盲目");
								break;
							case TIME_REDUCE:
								timeReduce();
								Util.debug("时间减少");
								break;
							case FORBIDDEN:
								forbidden = true;
								Util.debug("禁手");
								break;
							case ELEMENT_INCREASE:
								elementIncrease();
								Util.debug("元素增加");
								break;
						}
						// The partner cell comes later in the scan and has not been aged yet this
						// pass, so it sits exactly 10 below. Both cells start vanishing, and a
						// penalty face from 17 to 19 is added.
						int value = map[i][j];
						for (int k = 0; k <= tRow - 1; k++) {
							for (int m = 0; m <= tCol - 1; m++) {
								if (map[k][m] + 10 == value) {
									map[k][m] = -101;
								}
							}
						}
						map[i][j] = -101;
						addFace(Util.getIntRandom(17, 19));
					}
				} else if (lightning) {
					// Only on the first update of an animation. lightning() then sets
					// RandomLigFrameInit, so each marker keeps its phase.
					if (!RandomLigFrameInit) {
						//设置闪电动画的随机帧(三帧),随机的值为帧判定提供依据
						switch (map[i][j]) {
							case -6:
							case -5:
							case -4:
							case -3:
							case -2:
							case -1:
								// Moves the marker by 0, 10 or 20 into one of its three phase
								// variants.
								map[i][j] += -Util.getIntRandom(0, 2) * 10;
								break;
						}
					}
				}
			}
		}
	}

	//道具更新,播放动画
	private final static void propsUsed() {
		if (propsUsedValue != PROPS_NONE) {//使用道具
			propsMoveY += 15;
			if (propsMoveY > 160) {
				// Lookup keeps partLock, because lookup() either leaves it to the hint animation
				// or clears it when no pair exists. The other items unlock the board at once.
				switch (propsUsedValue) {
					case LOOKUP:
						lookup();
						break;
					case REALIGN:
						realign();
						partLock = false;
						break;
					case AVOID:
						partLock = false;
						avoid();
						break;
					case TIME_INCREASE:
						timeIncrease();
						partLock = false;
						break;
					case BOMB:
						bomb();
						partLock = false;
						break;
				}
				propsMoveY = 0;
				propsUsedValue = PROPS_NONE;
			}
		}
	}

	//闪电动画的更新
	private final static void lightning() {
		// Six updates per animation: LIG_FRAME counts from 1 to 6 and the pair is resolved on the
		// sixth.
		if (LIG_FRAME > 0) {
			SELECT_STATE = SELECT_WAIT;
		}
		RandomLigFrameInit = true;
		LIG_FRAME++;
		if (LIG_FRAME > 5) {
			// A lookup hint only shows the path: the markers and picks are cleared and nothing is
			// removed.
			if (lookupEffect) {
				//获得普通状态
				SELECT_STATE = SELECT_RELEASED;
				RandomLigFrameInit = false;
				lightning = false;
				partLock = false;
				LIG_FRAME = 0;
				clearMarker();
				clearMapLightningValue();

				//-----------------------------------------
				lookupEffect = false;
			} else {
				lightning = false;
				partLock = false;
				RandomLigFrameInit = false;
				LIG_FRAME = 0;
				//获得普通状态
				SELECT_STATE = SELECT_RELEASED;
				//抽取此次的道具
				acquireProps();
				//消除选中的两个元素
				map[firstSelRow][firstSelCol] = -101;
				map[secondSelRow][secondSelCol] = -101;
				clearMarker();
				//-----------------------------------------
				//消除分数的添加,连击的实现
				clearMapLightningValue();
				// Clearing a pair refills the clock, which is what lets the next fast match count
				// toward a combo.
				timeLength = timeMax;
				// Combo score is (caromTimes - 1) × 5 - caromTimes: a fourth combo match gives 15
				// - 4 = 11, a plain match 5.
				if (caromTimes > 1) {
					score += ((caromTimes - 1) * basicAddScore - caromTimes);
					caromShow[showFlag][0] = caromTimes - 1;
					caromShow[showFlag][1] = caromMax - 1;
					caromShow[showFlag][2] = 160;
					showFlag = ++showFlag % caromShow.length;
				} else {
					score += basicAddScore;
				}
			}
		}
	}

	//道具的产生
	private final static void producePropsToMap(int probabilityValue) {
		// An item is placed only when the draw is below 50, so a lower probabilityValue makes
		// placement more likely.
		int odds = Util.getIntRandom(0, probabilityValue);
		if (odds < 50) {
			int posI = 0;
			int posJ = 0;
			// The random cell may land on the ring or on an empty cell; then the call tries again
			// with probabilityValue lowered by 10.
			posI = Util.getIntRandom(0, eRow);
			posJ = Util.getIntRandom(0, eCol);
			int mapValue = map[posI][posJ];
			if (mapValue >= 0) {
//-----------------------------------------
				int element = 0;
				odds = Util.getIntRandom(0, 100);
				if (odds < 40/*好道具*/) {
					//道具类型
					element = Util.getIntRandom(LOOKUP, BOMB);
					// The hint needs the plain type from 0 to 9, so it is opened before the offset
					// is added.
					setProduceClew(element);
					//道具值
					element += PROPS_INCEPT_VALUE;
				} else {
					//道具类型
					element = Util.getIntRandom(REVERSE, ELEMENT_INCREASE);
					setProduceClew(element);
					//道具值
					element += PROPS_INCEPT_VALUE_BAD;
				}
				map[posI][posJ] = element;
//-----------------------------------------
				//查找地图该类型，是否存在
				for (int i = sRow; i <= eRow; i++) {
					for (int j = sCol; j <= eCol; j++) {
						// The first other cell that still holds the old kind becomes the item's
						// partner, so items appear as a matching pair. produce counts only
						// completed pairs.
						if (map[i][j] == mapValue) {
							map[i][j] = element;
							produce++;
							return;
						}
					}
				}
			} else {
				producePropsToMap(probabilityValue - 10);
			}
		}
	}

	//面板移动
	private final static void barMove() {
		// Moves each bar 1 px per update, toward 0 when it is on and toward -barValue when it is
		// off. If barValue has shrunk below the bar's position, the last branch pulls the bar back
		// up to the new limit.
		for (int i = 0; i < on_off.length; i++) {
			if (on_off[i]) {
				if (barPos[i] < 0) {
					barPos[i]++;
				}
			} else {
				if (barPos[i] > -barValue[i]) {
					barPos[i]--;
				} else {
					if (barPos[i] < -barValue[i]) {
						barPos[i]++;
					}
				}
			}
		}
	}

	private final static void closeAllBar() {
		for (int i = 0; i < on_off.length; i++) {
			on_off[i] = false;
		}
	}

	private final static void checkBarNeedOnOrOff() {
		// The side bars show only when the board leaves at least 44 px of width, and the top and
		// bottom bars only when it leaves 44 px of height. Stage 1 uses 5 × 24 = 120 px of width.
		if ((SCREEN_W - eCol * width) >= 44) {
			on_off[barLeft] = true;
			on_off[barRight] = true;
		} else {
			on_off[barLeft] = false;
			on_off[barRight] = false;
		}
		if ((SCREEN_H - eRow * height) >= 44) {
			on_off[barUp] = true;
			on_off[barDown] = true;
		} else {
			on_off[barUp] = false;
			on_off[barDown] = false;
			// Without vertical room the bottom bar hides by only 19 px, which keeps the clock bar
			// visible.
			barValue[barDown] = 19;
		}
	}

	//-----------------------------------------

	private final static boolean checkMapElementState() {
		// Same pair scan as lookup. A found path's markers are cleared at once, since this check
		// only needs the answer; if no pair exists, the board is shuffled.
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] >= 0) {
					int temp = 0;
					for (int k = i; k <= eRow; k++) {
						if (temp == 0) {
							temp = j + 1;
						} else {
							temp = 1;
						}
						for (int m = temp; m <= eCol; m++) {
							if (map[i][j] == map[k][m]) {
								if (toUp(i, j, k, m) ||
										toDown(i, j, k, m) ||
										toLeft(i, j, k, m) ||
										toRight(i, j, k, m)) {
									clearMapLightningValue();
									return true;
								}
							}
						}
					}
				}
			}
		}
		confusionArray();
		return false;
	}


	//判断胜利条件
	private final static void checkIsWin() {
		int count = 0;
		int tCount = eRow * eCol;
		for (int i = 1; i <= eRow; i++) {
			for (int j = 1; j <= eCol; j++) {
				if (map[i][j] == NONE) {
					count++;
				}
			}
		}
		// Cells still vanishing or carrying markers are not NONE, so the win waits for their
		// animations; one playable cell may still be non-empty. Winning at stage 9 or later ends
		// the mode with ALL_WIN.
		if (count >= tCount - 1) {
			if (stage >= MODE_STAGE_COUNT) {
				curGameState = ALL_WIN;
			} else {
				curGameState = WIN;
			}
			on_off[barDown] = false;
			barValue[barDown] = 26;
			initFaceData();
		}
	}

	//重新开始游戏,仅仅针对当前关卡进行游戏
	private final static void restart() {
		// Keeps the board size and the item counts. Score goes back to its value at stage start,
		// and a new random board is dealt.
		score = savePreScore;
		randomSetMapValue();
		confusionArray();
		nextStageNeedSetVariabe();
		initFaceData();
		caromShow = new int[5][3];
		showFlag = 0;
		Audio.playAudio(Audio.previousMusic, 1);
	}

	public final static void saveTollgate(String rName) {
		try {
			RecordStore rs = RecordStore.openRecordStore("Tollgate" + rName, true);
			int count = rs.getNumRecords();
			// One record per stage, with record ids starting at 1. A stage above the record count
			// is appended; an earlier stage overwrites the record whose id is that stage. An
			// appended record gets the id equal to its stage only when all earlier stages are
			// already stored.
			if (stage > count) {
				byte[] arr = getWriteData();
				rs.addRecord(arr, 0, arr.length);
			} else {
				byte[] arr = getWriteData();
				rs.setRecord(stage, arr, 0, arr.length);
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static byte[] getWriteData() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Layout: stage and score as ints, the whole map row by row as ints, then five item
			// counts as shorts. Stage 1, with a 10 × 7 array, gives 8 + 280 + 10 = 298 bytes.
			dos.writeInt(stage);
			dos.writeInt(score);
			for (int i = 0; i < map.length; i++) {
				for (int j = 0; j < map[i].length; j++) {
					dos.writeInt(map[i][j]);
				}
			}
			for (int i = 0; i < props.length; i++) {
				dos.writeShort(props[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public final static void readTollgate(String rName, int id) {
		try {
			RecordStore rs = RecordStore.openRecordStore("Tollgate" + rName, true);
			// id is the record id, which saveTollgate makes equal to the stage stored in it.
			ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(id));
			DataInputStream dis = new DataInputStream(bais);
//-----------------------------------------
			stage = dis.readInt();
			score = dis.readInt();
			// Reads into the existing map, so the array must already have the saved stage's size;
			// the stage value read here does not resize it.
			for (int i = 0; i < map.length; i++) {
				for (int j = 0; j < map[i].length; j++) {
					map[i][j] = dis.readInt();
				}
			}
			for (int i = 0; i < props.length; i++) {
				props[i] = dis.readShort();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final static int[][] readStageAndScore(String rName) {
		int[][] arr = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("Tollgate" + rName, true);
			int count = rs.getNumRecords();
			// Returns null when the store is empty. Otherwise each row holds the stage and score
			// from the first two ints of one record, in record id order.
			if (count == 0) {
				rs.closeRecordStore();
				return arr;
			}
			arr = new int[count][2];
			DataInputStream dis = null;
			ByteArrayInputStream bais = null;
			for (int i = 0; i < count; i++) {
				bais = new ByteArrayInputStream(rs.getRecord(i + 1));
				dis = new DataInputStream(bais);
				arr[i][0] = dis.readInt();
				arr[i][1] = dis.readInt();
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr;
	}

}
