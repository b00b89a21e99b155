/*
 * Runs a full-screen SMS payment overlay as a static state machine that the game drives frame by
 * frame. setPayMode picks a record name, message count, per-message cost and prompt text, and
 * hands the destination and command to IsSMSPay. checkPayTime counts down the free play seconds,
 * and checkPayState then compares the sent count stored in RMS with needSendCount and raises the
 * overlay if it falls short. While POP_CLEW_MENU is set, paint and keyPressed dispatch on
 * CURRENT_STATE. isSendSms validates the port and command, then starts a thread whose run() sends
 * one message and moves CURRENT_STATE, so that field is shared between the UI thread and the
 * sending thread.
 */
import com.xywl.main.XunYang;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * 客户提示菜单类
 * 
 */
public final class _ClientPay implements _Config, Runnable {
	/**
	 * Values of CURRENT_STATE; paint and keyPressed each pick one screen or key handler per value,
	 * and run() moves between them from the sending thread.
	 */
	public static final byte CP_CLEW_MENU = 1; // 提示菜单状态
	public static final byte CP_SENDING = 2; // 发送提示
	public static final byte CP_SEND_SUCCESS = 3; // 发送成功状态
	public static final byte CP_SEND_FAIL = 4; // 发送失败状态
	public static final byte CP_SEND_FAIL_MORE = 5; // 更多发送失败的信息状态
	public static final byte CP_SEND_CANCEL = 6; // 用户取消发送状态
	public static final byte CP_DICTATE_PORT_ERROR = 7; // 号码和端口号被修改

	/**
	 * Set to 240 by 320 in init(); these static fields hide the _Config constants of the same
	 * name, and every layout below reads these.
	 */
	public static int SCREEN_W; // 屏幕宽
	public static int SCREEN_H; // 屏幕高

	public static byte CURRENT_STATE = CP_CLEW_MENU; // 当前状态
	/**
	 * Only while true do paint and keyPressed act; checkPayState sets it and backToGame clears it.
	 */
	public static boolean POP_CLEW_MENU = false; // 是否显示提示菜单
	public static byte needSendCount = 0; // 需发送的次数
	public static byte sentCount = 0; // 已发送的次数
	public static byte eachCost = 0; // 每次付费的数目
	/**
	 * Derived as eachCost * needSendCount, e.g. 2 * 2 = 4 in ONE_PAY mode.
	 */
	public static int totalCost = 0; // 总共要付的费用
	/**
	 * When true, the next menuClewMenu call substitutes the placeholders again and rewraps the
	 * lines; loadFile and a successful send set it.
	 */
	public static boolean updateClewWords = true;
	public static String strClewWords = null;
	public static String showClewWords = null; // 格式化提示文字
	public static String[] showLines = null;
	/**
	 * RMS record name under which IsSMSPay keeps the sent count; setPayMode and checkPayKey switch
	 * it.
	 */
	public static String saveName = "OnePay";
	public static final byte NONE_PAY = -1;
	public static final byte ONE_PAY = 0;
	public static final byte PROPS_PAY = 1;
	public static byte payMode = NONE_PAY;
	public static Font font = Util.font;
	/**
	 * Remaining free seconds; readConsumeTime restores it from the "time" record and checkPayTime
	 * counts it down.
	 */
	private static int isConsumeTime = 60; //多长时间计费(单位:秒)

	//初始化,设置支付界面的大小
	public static final void init() {
		deleteAllRMS();
		_ClientPay.SCREEN_W = 240;
		_ClientPay.SCREEN_H = 320;
	}

	public static final void deleteAllRMS() {
		// Record stores are wiped only when the platform property equals the toolkit emulator's
		// name, so emulator runs start with no saved pay state or time; on other platforms nothing
		// is deleted.
		String str = System.getProperty("microedition.platform");
		if (str.equals("SunMicrosystems_wtk")) {
			String[] names = RecordStore.listRecordStores();
			if (names == null) {
				return;
			}
			for (int i = 0; i < names.length; i++) {
				try {
					// A failure on one store is printed and the loop goes on with the next name.
					RecordStore.deleteRecordStore(names[i]);
					System.out.println(names[i] + "记录已被删除");
				} catch (RecordStoreNotFoundException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String preName = "";

	/*
	 * 初始化当前支付的文件,可一次支付多个文件分批付款,这个格式:fileName 表示读取index 的class文件,然后再找相应的
	 * path 支付对话框的文本文件
	 */
	public static final void loadFile(String fileName, String path) {
		preName = fileName;
		// Uses the counts that setPayMode assigns just before, so it must be called after them;
		// the raw template is stored and parsed later in parsePayClew.
		totalCost = needSendCount * eachCost;
		strClewWords = Util.loadText(path);
		updateClewWords = true;
	}

	public static final void setPayMode(byte mode) {
		// In ONE_PAY mode the record name includes Menu.choiceFlag, so each choice keeps its own
		// paid count.
		if (mode == ONE_PAY) {
			setSaveName("模式" + (Menu.choiceFlag));
		}
		payMode = mode;
		switch (payMode) {
		/* 第一个小界面,利用短代发送中的状态变化来付费 */
		case ONE_PAY:
			XunYang xunYang = new XunYang(MainMIDlet.instance);
			// IsSMSPay receives the destination and command before any send; isSendSms later
			// checks both before allowing a send.
			IsSMSPay.setPortDictate(xunYang.getSmsdest2(), xunYang.getSmscode2());

			// Two messages at 2 each, so totalCost becomes 4.
			needSendCount = 2; // 需要发送的消息次数
			eachCost = 2; // 每次发送应该付的费用
			/*
			 * 以.txt结尾的文件为支付语,而.class的文件为解密区
			 * 数据宏为:NSC,表示总次数;StC,表示已付次数;EC,表示每次的费用;TC,表示要付的总费用
			 */
			loadFile("/index.class_", "/one_pay_" + (Menu.choiceFlag + 1) + ".txt");
			break;

		/* 付费购买道具 */
		case PROPS_PAY:
			// After full payment, run() deletes this record, so each props purchase starts again
			// from zero sent.
			setSaveName("props");
			XunYang downFileYinDao = new XunYang(MainMIDlet.instance);
			IsSMSPay.setPortDictate(downFileYinDao.getSmsdest2(), downFileYinDao.getSmscode2());

			// One message at 2, so totalCost becomes 2.
			needSendCount = 1; // 需要发送的消息次数
			eachCost = 2; // 每次发送应该付的费用
			/*
			 * 以.txt结尾的文件为支付语,而.class的文件为解密区
			 * 数据宏为:NSC,表示总次数;StC,表示已付次数;EC,表示每次的费用;TC,表示要付的总费用
			 */
			loadFile("/index2.class_", "/props_pay.txt");
			break;

		default:
			break;
		}
	}

	public static final String parsePayClew(String clewWords) {
		// A leading U+FEFF byte-order mark from the text file is dropped before searching for
		// placeholders.
		int startIndex = clewWords.charAt(0);
		if (startIndex == 0xfeff) {
			clewWords = clewWords.substring(1, clewWords.length());
		}
		// Only the first occurrence of each placeholder is replaced. For example, "共NSC条,已发StC条"
		// with needSendCount 2 and sentCount 1 becomes "共2条,已发1条".
		int index = clewWords.indexOf("NSC");
		if (index != -1) {
			clewWords = clewWords.substring(0, index) + needSendCount
					+ clewWords.substring(index + 3, clewWords.length());
		}
		index = clewWords.indexOf("StC");
		if (index != -1) {
			clewWords = clewWords.substring(0, index) + sentCount
					+ clewWords.substring(index + 3, clewWords.length());
		}
		index = clewWords.indexOf("EC");
		if (index != -1) {
			clewWords = clewWords.substring(0, index) + eachCost
					+ clewWords.substring(index + 2, clewWords.length());
		}
		index = clewWords.indexOf("TC");
		if (index != -1) {
			clewWords = clewWords.substring(0, index) + totalCost
					+ clewWords.substring(index + 2, clewWords.length());
		}
		Util.debug(clewWords);
		return clewWords;
	}

	/**
	 * The return value tells the caller whether the overlay is showing this frame.
	 */
	protected static final boolean paint(Graphics g) {
		if (!POP_CLEW_MENU) {
			return false;
		}
		switch (CURRENT_STATE) {
		case CP_CLEW_MENU: // 提示菜单
			menuClewMenu(g);
			break;

		case CP_SENDING: // 正在发送界面
			menuSending(g);
			break;

		case CP_SEND_SUCCESS: // 发送信息成功
			menuSendSuccess(g);
			break;

		case CP_SEND_FAIL: // 发送信息失败
			menuSendFail(g);
			break;

		case CP_SEND_FAIL_MORE: // 发送失败的更多信息
			menuSendFailMore(g);
			break;

		case CP_SEND_CANCEL:
			menuUserCancel(g); // 用户取消发送消息
			break;

		case CP_DICTATE_PORT_ERROR: // 指令与端口被修改
			clewPortDictError(g);
			break;

		default:
			break;
		}
		return POP_CLEW_MENU;
	}

	/**
	 * While the overlay is up, every key is reported as consumed, including in the sending state,
	 * where keys do nothing.
	 */
	protected static final boolean keyPressed(int keyCode) {
		if (!POP_CLEW_MENU) {
			return false;
		}
		switch (CURRENT_STATE) {
		case CP_CLEW_MENU: // 提示菜单
			keyClewMenu(keyCode);
			break;

		// No key leaves this state; only run() changes it when the send finishes.
		case CP_SENDING: // 发送提示
			break;

		case CP_SEND_SUCCESS: // 发送信息成功
			keySendSuccess(keyCode);
			break;

		case CP_SEND_FAIL: // 发送信息失败
			keySendFail(keyCode);
			break;

		case CP_SEND_FAIL_MORE: // 发送失败的更多信息
			keySendFailMore(keyCode);
			break;

		case CP_SEND_CANCEL: // 用户取消发送信息
			keyUserCancel(keyCode);
			break;

		case CP_DICTATE_PORT_ERROR: // 指令与端口被修改
			keyClewPortDictError(keyCode);
			break;

		default:
			break;
		}
		return true;
	}

	private static long startTime = -1;

	/**
	 * Meant to be called repeatedly; each call made at least 1000 ms after the stored start
	 * removes one second and restarts timing, so it drops at most one second per call. Once it
	 * reaches 0, the 0 is saved and every later call returns true at once.
	 */
	public static final boolean checkPayTime() {
		if (isConsumeTime <= 0) {
			return true;
		}
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - startTime >= 1000) {
			isConsumeTime--;
			startTime = -1;
			System.out.println(isConsumeTime);
			if (isConsumeTime <= 0) {
				startTime = -1;
				saveConsumeTime();
				return true;
			}
		}
		return false;
	}

	/**
	 * 计费时间到了之后,按给定的记录名检查付费状态,未付清时弹出提示菜单
	 */
	public static final void checkPayKey(int keyCode, String saveName) {
		// The record is checked only after the free time has run out; checkPayState raises the
		// overlay when it is not fully paid.
		if (_ClientPay.checkPayTime()) {
			_ClientPay.setSaveName(saveName);
			if (!checkPayState()) {
				return;
			}
		}
	}

	public static final void saveConsumeTime() {
		// Stored as decimal text bytes, which readConsumeTime parses back.
		IsSMSPay.saveDataToRMS("time", (isConsumeTime + "").getBytes());
	}

	public static final void readConsumeTime() {

		DataInputStream dos = IsSMSPay.readDataFromRMS("time");
		try {
			if (dos != null) {

				// available() is taken as the full record length; with no record, the current
				// value is kept.
				byte[] b = new byte[dos.available()];
				dos.read(b);
				isConsumeTime = Integer.parseInt(new String(b));

			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static final boolean checkPayState() {
		byte sent = IsSMSPay.getPayState(saveName);
		// A stored count at or above the requirement counts as paid. Otherwise the stored count is
		// copied into sentCount, so the prompt shows it and the next send continues from it.
		if (sent >= needSendCount) {
			return true;
		} else {
			sentCount = sent;
			POP_CLEW_MENU = true;
			return false;
		}
	}

	public static final boolean justCheckState() {
		byte sent = IsSMSPay.getPayState(saveName);
		// Unlike checkPayState, this requires exact equality and changes no state.
		if (sent == needSendCount) {
			return true;
		} else {
			return false;
		}
	}

	public static final void setSaveName(String name) {
		saveName = name;
	}

	public static final String getSaveName() {
		return saveName;
	}

	static Image tempImage = null;

	private static final void loadImg() {
		// The background is cached until backToGame clears it, so a new Menu.choiceFlag is picked
		// up on the next opening.
		if (tempImage == null) {
			tempImage = Util.loadImage("bg" + (Menu.choiceFlag + 1) + "_1");
		}
	}

	// 提示菜单界面
	private static final void menuClewMenu(Graphics g) {
		loadImg();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(tempImage, 0, 0, 0);
		g.setColor(0xFFFFFF);
		g.setStrokeStyle(Graphics.SOLID);
		Util.drawMesh(g, 0, 0, SCREEN_W, SCREEN_H, 1);
		g.setColor(0xFBACF3);
		// 需要时重新解析提示文字并切分成行
		if (updateClewWords) {
			// Lines are wrapped to SCREEN_W - 20 pixels and cached in showLines until
			// updateClewWords is set again.
			totalCost = eachCost * needSendCount;
			showClewWords = parsePayClew(strClewWords);
			showLines = Util.cutMoreLines(showClewWords, SCREEN_W - 20, Util.font);
			updateClewWords = false;
		}
		for (int i = 0; i < showLines.length; i++) {
			// Rows are 25 px apart and the block is centred vertically, e.g. 4 lines start at (320
			// - 100) / 2 = 110.
			Util.drawStroke(g, showLines[i], (SCREEN_W - font.stringWidth(showLines[i])) >> 1, ((SCREEN_H - showLines.length * 25) >> 1) + i * 25,
					0, 0xffffff, 0);
		}
		// The labels match keyClewMenu: the left soft key sends and the right soft key closes the
		// overlay.
		Util.drawStroke(g, "发送", 3, (SCREEN_H - 23), 0, 0xffffff, 0);
		Util.drawStroke(g, "退出", (SCREEN_W - 3 - font.stringWidth("退出")), (SCREEN_H - 25), 0, 0xffffff, 0);
	}

	private static int value = 0;

	private static final void menuSending(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.fillRect(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.setColor(0xffffff);
		g.drawString("正在发送信息...", _ClientPay.SCREEN_W / 2, _ClientPay.SCREEN_H / 2 - 8, Graphics.HCENTER | Graphics.TOP);

		// value rises by one per frame; schedule wraps it to 0 once it passes 100 and writes it
		// back to the field.
		schedule(g, value, (_ClientPay.SCREEN_W - 100) / 2, _ClientPay.SCREEN_H - 10, 100, 5, 0xffffff, 0xf28df5, 0xff0000);
		value++;

	}

	/**
	 * 画一个进度条.
	 * 
	 * @param g
	 *            Graphics
	 * @param value
	 *            int 进度显示的值
	 * @param x
	 *            int 进度条左上角的x
	 * @param y
	 *            int 进度条左上角的y
	 * @param lenW
	 *            int 进度条的长度
	 * @param lenH
	 *            int 进度条的高度
	 * @param color1
	 *            int 进度条背景颜色
	 * @param color2
	 *            int 进度条边框颜色
	 * @param color3
	 *            int 进度条前景颜色
	 */
	private static final void schedule(Graphics g, int value, int x, int y, int lenW, int lenH, int color1, int color2, int color3) {
		// Past lenW, the bar restarts from empty.
		value = value > lenW ? 0 : value;
		_ClientPay.value = value;
		g.setColor(0xFFFFF0);
		g.fillRect(x, y, lenW, 4);
		g.setColor(color1);
		g.fillRect(x, y, lenW, 4);
		g.setColor(color2);
		g.drawRect(x, y, lenW, 4);
		g.setColor(color3);
		g.fillRect(x + 2, y + 2, value - 3, 1);
	}

	private static final void menuSendFail(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.fillRect(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.setColor(0xffffff);
		g.drawString("发送失败", _ClientPay.SCREEN_W / 2,
				_ClientPay.SCREEN_H / 2 - g.getFont().getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString("更多", 2, _ClientPay.SCREEN_H - 2, Graphics.LEFT | Graphics.BOTTOM);

		g.drawString("返回", _ClientPay.SCREEN_W - 2, _ClientPay.SCREEN_H - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	private static final void menuSendFailMore(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.fillRect(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.setColor(0xffffff);
		String content = "导致发送失败的原因有可能是:手机卡过期,非移动的电话卡,或余额不足订购费用,您可以联系客服咨询.";
		drawText(g, content, _ClientPay.SCREEN_W - 20);

		g.drawString("返回", _ClientPay.SCREEN_W - 2, _ClientPay.SCREEN_H - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	private static final void menuUserCancel(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.fillRect(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.setColor(0xffffff);
		String text = "由于您取消了发送信息,与目标端口失去连接,如果您想付费需要重新启动一次游戏!";
		drawText(g, text, _ClientPay.SCREEN_W - 20);

		g.drawString("返回", _ClientPay.SCREEN_W - 2, _ClientPay.SCREEN_H - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	private static final void menuSendSuccess(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.fillRect(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.setColor(0xffffff);
		g.drawString("发送成功", _ClientPay.SCREEN_W / 2, _ClientPay.SCREEN_H / 2, Graphics.HCENTER | Graphics.TOP);

		g.drawString("返回", _ClientPay.SCREEN_W - 2, _ClientPay.SCREEN_H - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	private static final void clewPortDictError(Graphics g) {
		g.setColor(0x000000);
		g.setClip(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.fillRect(0, 0, _ClientPay.SCREEN_W, _ClientPay.SCREEN_H);
		g.setColor(0xffffff);
		totalCost = eachCost * needSendCount;
		strClewWords = "文本中的指令及端口被修改,导致无法付费,请务必还原文本中的内容,多谢您的合作!";
		drawText(g, strClewWords, _ClientPay.SCREEN_W - 20);

		g.drawString("返回", _ClientPay.SCREEN_W - 2, _ClientPay.SCREEN_H - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public static final void isSendSms() {
		// If either check returns true, the port-error screen is shown and no thread starts.
		if (IsSMSPay.checkPort("密文不对,请更正")) {
			CURRENT_STATE = CP_DICTATE_PORT_ERROR;
			return;
		}
		if (IsSMSPay.checkDictate("密文不对,请更正")) {
			CURRENT_STATE = CP_DICTATE_PORT_ERROR;
			return;
		}
		// The state is switched before the thread starts, so the next paint already shows the
		// progress screen.
		CURRENT_STATE = CP_SENDING;
		// The send runs on its own thread so that IsSMSPay.sendMessage does not hold up painting
		// and key handling.
		new Thread(new _ClientPay()).start();
	}

	public final void run() {
		// 0 means sent, 1 failed and 2 cancelled; any other value leaves CURRENT_STATE unchanged.
		byte state = IsSMSPay.sendMessage();
		switch (state) {
		case 0: // 发送成功
			// The count is saved, then read back. Payment is complete when the stored count equals
			// needSendCount: in ONE_PAY mode the first success stores 1 and returns to the prompt,
			// and the second stores 2 and shows success.
			++sentCount;
			IsSMSPay.savePayState(saveName, sentCount);
			byte temp = IsSMSPay.getPayState(saveName);
			if (temp == needSendCount) {
				CURRENT_STATE = CP_SEND_SUCCESS;
				if (payMode == PROPS_PAY) {
					// Only in props mode is the item granted and the record deleted, so the next
					// purchase needs new sends.
					Body.buyProps();
					IsSMSPay.deleteRecordStore(saveName);
				}
			} else
				CURRENT_STATE = CP_CLEW_MENU;
			// Makes the prompt re-render with the new sent count.
			updateClewWords = true;

			break;

		case 1: // 发送失败
			CURRENT_STATE = CP_SEND_FAIL;
			break;

		case 2: // 用户取消发送
			CURRENT_STATE = CP_SEND_CANCEL;
			break;
		}
	}

	private static final void keyClewMenu(int keyCode) {
		switch (keyCode) {
		case KEY_LEFTSOFT:
			isSendSms();
			break;

		case KEY_RIGHTSOFT:
			backToGame();
			break;

		default:
			break;
		}
	}

	private static final void keySendFail(int keyCode) {
		// The left soft key opens the failure details and the right soft key returns to the
		// prompt.
		if (keyCode == KEY_LEFTSOFT)
			CURRENT_STATE = CP_SEND_FAIL_MORE;
		if (keyCode == KEY_RIGHTSOFT)
			CURRENT_STATE = CP_CLEW_MENU;
	}

	private static final void keySendFailMore(int keyCode) {
		switch (keyCode) {
		case KEY_RIGHTSOFT:
			CURRENT_STATE = CP_CLEW_MENU;
			break;

		default:
			break;
		}
	}

	private static final void keyUserCancel(int keyCode) {
		if (keyCode == KEY_RIGHTSOFT) {
			CURRENT_STATE = CP_CLEW_MENU;
		}
	}

	private static final void keySendSuccess(int keyCode) {
		if (keyCode == KEY_RIGHTSOFT) {
			backToGame();
		}
	}

	private static final void keyClewPortDictError(int keyCode) {
		if (keyCode == KEY_RIGHTSOFT) {
			CURRENT_STATE = CP_CLEW_MENU;
		}
	}

	/**
	 * The state is reset so the overlay reopens on the prompt, and the cached background is
	 * released.
	 */
	private static final void backToGame() {
		CURRENT_STATE = CP_CLEW_MENU;
		POP_CLEW_MENU = false;
		tempImage = null;
	}

	/**
	 * 画出若干行字使之居中.
	 * 
	 * @param g
	 *            Graphics
	 * @param text
	 *            String 需要显示的字符串
	 * @param width
	 *            int 显示的大小框
	 */
	public static final void drawText(Graphics g, String text, int width) {
		// The vertical position uses an estimated line count of total width / width + 1 (e.g. 500
		// px in 220 px gives 3), with a line height of font height + 4.
		Font font = g.getFont();
		int totalLen = text.length(), curW = 0, drawX = 0, drawY = 0, num = font
				.stringWidth(text)
				/ width + 1, height = font.getHeight() + 4;
		for (int i = 0; i < totalLen; i++) {
			curW += font.stringWidth(text.substring(i, i + 1));
			// Character widths are added up until they reach width or the last character is
			// reached; that segment is then drawn horizontally centred on SCREEN_W.
			if (curW >= width || i == totalLen - 1) {
				String str;
				int len = i - drawX;
				// The final segment is extended by one so the last character is included.
				if (i == totalLen - 1) {
					len++;
				}
				str = text.substring(drawX, drawX + len);
				curW = font.stringWidth(str);
				g.drawSubstring(str, 0, str.length(), _ClientPay.SCREEN_W - curW >> 1,
						(_ClientPay.SCREEN_H - num * height >> 1) + height * drawY, 0);

				drawX = i;
				curW = 0;
				drawY++;
			}
		}
	}

	private static int isColorA;
	private static int isColorB;

	/**
	 * Outline and fill colours used by drawSubString.
	 */
	public static final void setColor(int colorA, int colorB) {
		_ClientPay.isColorA = colorA;
		_ClientPay.isColorB = colorB;
	}

	/**
	 * 画描边的字符串
	 */
	public static final void drawSubString(Graphics g, String s, int x, int y, int num) {
		g.setColor(_ClientPay.isColorA);
		// num picks the anchor: 0 is 0, 1 is HCENTER|TOP (17) and 2 is RIGHT|TOP (24); any other
		// num throws.
		byte[] ANCHOR = { 0, 17, 24 };
		// Four copies offset by one pixel in colour A form the outline, and the copy drawn last in
		// colour B sits on top.
		g.drawSubstring(s, 0, s.length(), x - 1, y, ANCHOR[num]);
		g.drawSubstring(s, 0, s.length(), x + 1, y, ANCHOR[num]);
		g.drawSubstring(s, 0, s.length(), x, y - 1, ANCHOR[num]);
		g.drawSubstring(s, 0, s.length(), x, y + 1, ANCHOR[num]);
		g.setColor(_ClientPay.isColorB);
		g.drawSubstring(s, 0, s.length(), x, y, ANCHOR[num]);
	}

	/**
	 * 解密
	 */
	public static final String decode(String bufStr) {
		// Decodes a string by first turning each character into a string of decimal digits. The
		// last five digits give the length of a tail of digit pairs, and the digits before the
		// tail form a head. Each pair is a sign flag followed by a digit count, which consumes
		// that many head digits as one byte.
		if (bufStr.equals("")) {
			return "";
		}
		byte[] buf = null;
		try {
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < bufStr.length(); i++) {
				// Each character minus 33 is an int appended in decimal, which can add more than
				// one digit.
				strBuf.append(bufStr.charAt(i) - 33);
			}
			bufStr = strBuf.toString();
			int indexNum = Integer.parseInt(bufStr.substring(bufStr.length() - 5, bufStr.length()));
			String tail = bufStr.substring(bufStr.length() - 5 - indexNum, bufStr.length() - 5);
			String head = bufStr.substring(0, bufStr.length() - 5 - indexNum);
			buf = new byte[tail.length() >> 1];
			int k = 0;
			int index = 0;
			for (int i = 0; i < tail.length(); i++) {
				int isMinus = Integer.parseInt(String.valueOf(tail.charAt(i)));
				if (isMinus == 0) {
					++i;
					int paramNum = Integer.parseInt(String.valueOf(tail.charAt(i)));
					int oneByte = Integer.parseInt(head.substring(index, index + paramNum));
					index += paramNum;
					// Flag 0 negates the value. For example, with head "12345" and tail "1302",
					// the bytes are 123 then -45.
					buf[k++] = (byte) -oneByte;
				} else {
					++i;
					int paramNum = Integer.parseInt(String.valueOf(tail.charAt(i)));

					int oneByte = Integer.parseInt(head.substring(index, index + paramNum));
					index += paramNum;
					buf[k++] = (byte) oneByte;
				}
			}
		} catch (Exception ex) {
			// Any parse or index failure returns this fixed text, which is the same string
			// isSendSms passes to its checks.
			return "密文不对,请更正";
		}
		// The bytes become a String in the platform's default encoding.
		return new String(buf);
	}

}
