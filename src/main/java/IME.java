/*
 * Implements a keypad pinyin input method drawn with the lcdui Graphics API. Digit keys 2 to 9
 * collect up to five letter groups; spell() expands every letter combination and keeps those the
 * inherited getIndex lookup accepts; getFontContent() then loads the characters for the chosen
 * pinyin from a packed resource through readData(). Key events enter through keyPressed, which
 * routes to keySpell while a pinyin is chosen and to keyFont while a character or symbol is
 * chosen, switching on the shared inputState. The pinyin list lives in two parallel Vectors, the
 * candidate characters in fontString with page and cursor fields, and committed text in
 * inputContent, which getAllLines wraps. The constructor runs init() first, which needs Util.font
 * and SCREEN_W, and the three show methods draw this state.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Key codes such as KEY_FIRE and NUM0, SCREEN_W and getIndex are not declared here and come
 * through the extended class or the interface; every caller treats -1 from getIndex as no entry.
 */
public class IME extends GetIndex implements _Config	//拼音输入法类,
{
  //********************输入小方框相关变量*********************	
	private Font font;
	private int font_x;			//输入小方框的坐标(左上角)
	private int font_y;
	private int font_w;			//输入小方框的宽、高
	private int font_h;
	private int spell_x;		//拼音选择框的坐标
	private int spell_y;
	private int spell_w;     	//拼音选择框的宽
	private int spell_h;		//拼音选择框的高

	private int showWidth; //**	//绘制区域大小
	private int showHeight;//**
	
	//**每次输入汉字的个数,0<showFontCount<=9,否则程序会跑偏
	private byte showFontCount = 9;
	
	//**选中的拼音所对应的所有汉字
	private String fontString;
	
	//**当前拼音所对应的汉字个数
	private int fontCount;
	
	/**
	 * Starts in HAZILY mode, so spell() also offers pinyin with one extra trailing letter and each
	 * list entry carries a suffix; nothing in this class changes it.
	 */
	private byte spellMode = 1;	//** 
								//** VARACITY = 0 精确拼音 HAZILY  = 1 模糊拼音

	public static final byte VARACITY = 0;
	public static final byte HAZILY  = 1;
	
	private Image number = null;	//数字
	private int Num_W;
	private int Num_H;
	
	/* 数字键对应的字母(a-z) */
	private final char[][] keyValue = { { }, 	{ 'a', 'b', 'c' },

	{ 'd', 'e', 'f' }, 	{ 'g', 'h', 'i' }, 	{ 'j', 'k', 'l' },

	{ 'm', 'n', 'o' }, 	{ 'p', 'q', 'r' ,'s'},	{ 't', 'u', 'v' }, 	{ 'w', 'x', 'y' , 'z'} };
	
	
	/* 符号数组 */
	private final char[] sign = { '.', ',', '?', '!', ':', ';', '-', '\'', '"',
			'/', '(', ')', '[', ']', '{', '}', '+', '*', '=', '\\', '@', '&',
			'%', '<', '>', '#', '|', '_', '$', '^', '~', '`', '￥', '“', '”',
			'、', '，', '。' };

	/**
	 * Holds a keyValue row index for the last digit: NUM2 gives 1 (a, b, c) up to NUM9 giving 8,
	 * while in keyFont NUM1 to NUM9 give cell indexes 0 to 8.
	 */
	private int keyNum; /* 按键(a-z) */
	
	/* 存放拼音的Vector */
	private Vector vSpell = new Vector(); //**
	
	//**拼音对象集合的个数
	public int spellCount;

	/* 存放模糊音 */
	private Vector vHazily = new Vector(); //**

	/**
	 * Public static, so a change applies to every instance; COLOR_BUTTOM fills boxes,
	 * COLOR_BUTTOM_SEL marks the selected row or cell, COLOR_FONT_SEL draws selected and committed
	 * text, and COLOR_HAZILY draws the suffix letter.
	 */
	public static int COLOR_BUTTOM = 0xffffff;
	public static int COLOR_BUTTOM_SEL = 0xababab;
	public static int COLOR_BORDER = 0xb9b8b7;
	public static int COLOR_FONT = 0x0;
	public static int COLOR_FONT_SEL = 0xFD5900;
	public static int COLOR_HAZILY = 0x29EDF9;

	/**
	 * The two sizes bound every setClip call and place the character box at the bottom of the
	 * drawable area.
	 */
	public IME(int showWidth, int showHeight) // 构造函数,参数代表可绘制区域得宽和高,得到坐标
	{
		this.showWidth = showWidth;
		this.showHeight = showHeight;
		init();
	}

	public void init() {
		font = Util.font;
		inputContent = new StringBuffer();
		// Reads a fixed entry of the same packed resource that holds the character data and
		// decodes it as the image of digit and arrow cells.
		byte[] data = readData("/font.toyeeb", 228);
		number = Image.createImage(data, 0, data.length);
		// The strip has twelve equal cells: cells 0 to 9 are drawn by drawNumber as digits, cell
		// 10 marks a next page and cell 11 a previous page in showFontRect.
		Num_W = number.getWidth() / 12;
		Num_H = number.getHeight();
		heightRow = spaceRow + font.getHeight(); // 选择框中的行高

		// 下面是"汉字选择框"的确定
		fontCell_w = font.stringWidth("宽");
		fontCell_h = font.getHeight();
		// One cell width is held back for the half-cell margins on both sides, and the count is
		// capped at 9 because keys 1 to 9 pick cells; a 176 pixel screen with 12 pixel cells gives
		// 176/12-1 = 13, capped to 9.
		showFontCount = (byte) (SCREEN_W/fontCell_w-1);
		if (showFontCount > 9) showFontCount = 9;

		// The extra cell is the two half-cell margins that showFontRect leaves around the row of
		// cells.
		font_w = showFontCount * fontCell_w + fontCell_w; // "汉字选择框" 的宽
		// One text row plus the digit strip drawn above it.
		font_h = (heightRow + Num_H); // 汉字选择框的高
		// Defaults to 5 pixels above the bottom; setFontRectPos can override font_y and font_x
		// (otherwise 0), but the pinyin box is placed from this value, so a later override leaves
		// spell_y as computed here.
		font_y = showHeight - font_h - 5; // 汉字选择框的坐标(y)
		heightRow = spaceRow + font.getHeight(); // 选择框中的行高
		spell_w = 50;
		// The pinyin box shows showSpellCount rows, 3 here, and the list scrolls through them.
		spell_h = heightRow * showSpellCount; // 汉语拼音选择框的高
		spell_y = font_y - spell_h-2; // 汉语拼音选择框的坐标（Y）
	}

	/**
	 * Pressed letter groups in order, one keyValue row index (1 to 8) per slot, with 0 marking an
	 * empty slot; slots fill from the left, so the first 0 ends the sequence and at most five
	 * letters are held.
	 */
	private byte[] key = new byte[5];

	/**
	 * Fills the first empty slot and returns false once all five are used; keySpell ignores the
	 * result, so a sixth digit just re-spells the same keys.
	 */
	private final boolean addKey(byte value) {
		for (int i = 0; i < key.length; i++) {
			if (key[i] == 0) {
				key[i] = value;
				return true;
			}
		}
		return false;
	}

	/**
	 * Callers only clear the last filled slot, which keeps filled slots contiguous for
	 * getKeyCount.
	 */
	private void removeKey(int index)// 在数组中移除位置为index的数值
	{
		key[index] = 0;
	}

	private void removeAllKey() // 把数组中的数值全部變位0
	{
		for (int i = 0; i < key.length; i++) {
			if (key[i] != 0) {
				key[i] = 0;
			}
		}
	}

	/**
	 * Counts slots up to the first 0, relying on removeKey only ever clearing the last filled
	 * slot.
	 */
	private int getKeyCount() {
		int count = 0;
		for (int i = 0; i < key.length; i++) {
			if (key[i] == 0) {
				return count;
			}
			count++;
		}
		return count;
	}

	/**
	 * Toggled by NUM0 in keySpell; when true, spell() moves entries that carry a suffix behind the
	 * exact ones.
	 */
	private boolean transitionSpell = true; // 是否把带模糊音的拼音排到列表后面,true为是,false为否

	/**
	 * Stable partition: entries with a suffix are pulled out in order and appended after the rest,
	 * so [(a,''),(a,i),(ba,'')] becomes [(a,''),(ba,''),(a,i)]; both Vectors move together so
	 * index i still pairs a pinyin with its suffix.
	 */
	private void transitionSpell() {
		if (transitionSpell) {

			spellCount = vSpell.size();

			if (spellCount > 1) {
				String[] tempSpell = new String[spellCount];
				String[] tempHazily = new String[spellCount];
				String hazily = null;
				int count = spellCount;
				byte flag = 0;
				for (int i = 0; i < count; i++) {
					hazily = (String) vHazily.elementAt(i);
					// 先把带模糊音的拼音暂时放到tempSpell，tempHazily中
					if (hazily != "") {
						tempSpell[flag] = (String) vSpell.elementAt(i);
						tempHazily[flag] = hazily;
						// 删除
						vSpell.removeElementAt(i);
						vHazily.removeElementAt(i);
						// Removal shifts the next entry into slot i, so i and the loop bound step
						// back to examine it.
						i--;
						count--;
						flag++;
					}
				}
				//再把带模糊音的拼音追加到Vector末尾
				for (int i = 0; i < spellCount; i++) {
					// Only the first flag slots were filled, so null marks the end of the moved
					// entries.
					if (tempSpell[i] != null) {
						vSpell.addElement(tempSpell[i]);
						vHazily.addElement(tempHazily[i]);
					}
				}
			} 
		} 
	}

	/**
	 * Shared scratch buffer for the recursive spell(); each depth writes its letter at its own
	 * position and the leaf trims anything past it.
	 */
	StringBuffer sb = new StringBuffer("");
	/**
	 * Next insertion index: new matches go in at the front of vSpell, pushing entries from the
	 * previous spelling behind them, and spell() then cuts the lists to addCount.
	 */
	private int addCount;

	/**
	 * Walks every letter combination of the filled slots: depth times uses key[value-1], so the
	 * last key is written first and reversing the buffer puts the first key's letter first. With
	 * keys abc then def the order produced is ad, bd, cd, ae, be, ce, af, bf, cf, and only
	 * combinations getIndex accepts are kept.
	 */
	private void spell(int value, int times) {
		value--;
		for (int i = 0; i < keyValue[key[value]].length; i++) {
			sb.insert(times, keyValue[key[value]][i]);
			if (value > 0) {
				spell(value, times + 1);
			} else {
				// At the leaf only times+1 letters are valid; anything beyond is left from an
				// earlier deeper branch and is cut before use.
				sb.delete(times + 1, sb.length());
				String letter = new StringBuffer(sb.toString()).reverse()
						.toString();

				// Letters pack as two decimal digits each, so appending a letter is code*100 plus
				// its value; the checks below use this to test the combination plus one of a, o,
				// e, i, n, u, g, h without building a string.
				int ascii = getASCII(letter);
				switch (spellMode) {
				case VARACITY:
					if (getIndex(ascii) != -1) {
						vSpell.insertElementAt(letter, addCount);
						addCount++;
					}
					break;

				case HAZILY:
					// An exact match is stored with the empty suffix so both Vectors stay the same
					// length.
					if (getIndex(ascii) != -1) {
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("", addCount);
						addCount++;
					}

					// Each following check stores the same letters with the extra letter as
					// suffix; for letter b (12) this check tests 1211, the code of ba.
					if (getIndex(ascii * 100 + 11) != -1) // a
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("a", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 111 - 97 + 11) != -1)// o
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("o", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 101 - 97 + 11) != -1)// e
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("e", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 105 - 97 + 11) != -1)// i
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("i", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 110 - 97 + 11) != -1)// n
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("n", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 117 - 97 + 11) != -1)// u
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("u", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 103 - 97 + 11) != -1)// g
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("g", addCount);
						addCount++;
					}
					if (getIndex(ascii * 100 + 104 - 97 + 11) != -1)// h
					{
						vSpell.insertElementAt(letter, addCount);
						vHazily.insertElementAt("h", addCount);
						addCount++;
					}
					break;

				}
			}
		}
	}

	/**
	 * Rebuilds the pinyin list after the key slots change. When nothing matches, the list from the
	 * previous keys stays as it was, and in HAZILY mode the digit just added is dropped again, so
	 * a key with no possible pinyin has no effect.
	 */
	private void spell() {
		addCount = 0;				//**存放在Vector中拼音的个数
		int keyCount = getKeyCount(); // **拼音的字母个数
		spell(keyCount, 0);
		
		if (addCount > 0) {
			// Cuts off entries from the previous spelling that the front insertions pushed past
			// addCount.
			vSpell.setSize(addCount);
			vHazily.setSize(addCount);
			transitionSpell();
		} else {
			switch (spellMode) {

			case HAZILY:
				removeKey(keyCount - 1);
				break;

			default:
				break;
			}

		}
		// Recounted after reordering or removal so the scroll and draw code see the current size.
		spellCount = vSpell.size();
		// Selection resets only if the window would run past the new list end; the characters for
		// the selected row are then reloaded.
		setSelectDef();
		getFontContent();
	}

	private void deleteEndLetter() // 删除正在输入的拼音的字母
	{
		// No keys held means nothing to delete.
		int count = getKeyCount() - 1;
		if (count < 0) {
			return;
		}

		removeKey(count);
		// The last letter gone means the pinyin is abandoned, so all list and character state is
		// cleared rather than spelling an empty key set.
		if (count == 0) {
			deleteAll();
		} else {
			spell();
		}
	}

	/**
	 * fontCount 0 makes showFontRect draw nothing and spellCount 0 hides the pinyin box.
	 */
	private void deleteAll() // 删除正在输入的全部拼音
	{
		removeAllKey();
		vSpell.removeAllElements();
		vHazily.removeAllElements();
		currentSelectRow = 0;
		showSelectRow = 0;
		showStartPos = 0;
		spellCount = 0;
		fontString = null;
		fontCount = 0;
	}

	private byte showSpellCount = 3;	//**可显示的拼音个数

	private byte currentSelectRow = 0; 	// 指定当前行，取值范围：0-len(len=spellCount)
	private byte showSelectRow = 0; 	// 指定当前显示区域中的行，取值范围 ：0-(len<showSpellCount?len:showSpellCount)
	private byte showStartPos = 0; 		// 指定当前显示区域的起始行
	private byte spaceRow = 2; // 行间距
	private int heightRow;

	private int fontCell_w; // 汉字格的宽
	private int fontCell_h; // 汉字格的高

	/**
	 * Cursor cell within the visible page, 0 to showFontCount-1; the picked item is
	 * fontCurrentPage*showFontCount + fontFlag.
	 */
	private int fontFlag; // 当前选中的汉字在本页中的位置
	private int fontCurrentPage;
	/**
	 * Pages needed for fontCount items, rounded up.
	 */
	private int fontTotalPage;
	
	
	public static final byte INPUT_NONE = -1;
	public static final byte INPUT_SPELL = 0;
	public static final byte INPUT_FONT = 1;
	
	
	

	private boolean setSelectDef() {
		// 表示 当前 们在第一行.第一行 显示起始在第一行

		if ((showSpellCount - 1 + showStartPos >= spellCount))
		{
			// Resets only when the window's last row, showStartPos+showSpellCount-1, reaches or
			// passes spellCount; with 3 rows, start 2 and 4 entries that is 4 >= 4, so selection
			// returns to row 0. The method always returns false.
			currentSelectRow = 0;
			showStartPos = 0;
			showSelectRow = 0;
		}
		return false;
	}

	public void showSpellRect(Graphics g) {
		if (spellCount <= 0) {
			return;
		}
		
		// While symbols are chosen the pinyin box is hidden.
		if(inputSign){return;}

		g.setClip(0, 0, showWidth, showHeight);
		//在选字框中绘制拼音和音调
		switch (inputState) {
		// Spell state: the list with the selected row on a grey band, each suffix in COLOR_HAZILY
		// right after its pinyin, dotted separators, and a scroll bar at the box's right edge.
		case INPUT_SPELL: {
			g.setColor(COLOR_BUTTOM);
			g.fillRect(spell_x, spell_y, spell_w, spell_h);
			g.setColor(COLOR_BORDER);
			g.drawRect(spell_x, spell_y, spell_w, spell_h);
			
			// 绘制当前所在行的侧边框,和第一行文字的侧边框一样
			g.setColor(COLOR_BUTTOM_SEL);
			// The band follows the row within the window, not the list index.
			g.fillRect(spell_x, spell_y + showSelectRow * heightRow + 1,
					spell_w, heightRow - 1);

			String letter = null;
			for (int i = 0; i < showSpellCount
					&& i + showStartPos < spellCount; i++) {
				if (i + showStartPos == currentSelectRow) {
					g.setColor(COLOR_FONT_SEL);
				} else {
					g.setColor(COLOR_FONT);
				}
				letter = (String) vSpell.elementAt(i + showStartPos);
				g.drawString(letter, spell_x + 2, spell_y + i * heightRow,
						0);

				if (spellMode == HAZILY) {
					String haz_Lett = (String) vHazily.elementAt(i
							+ showStartPos);
					if (haz_Lett != "") {
						g.setColor(COLOR_HAZILY);
						g.drawString(haz_Lett, spell_x + 2
								+ font.stringWidth(letter), spell_y + i
								* heightRow, 0);
					}
				}
				g.setColor(COLOR_BORDER);
				g.setStrokeStyle(Graphics.DOTTED);
				g.drawLine(spell_x + 2, spell_y + (i + 1) * heightRow, spell_x
						+ spell_w, spell_y + (i + 1) * heightRow);
				g.setStrokeStyle(Graphics.SOLID);
			}

			// A short list is treated as full length so the thumb fills the bar.
			int visiLen = showSpellCount;
			int totalLen = spellCount;
			if(showSpellCount > spellCount)
			{totalLen = showSpellCount;}
			/**绘制滚动条*/
			drawScrollBar(g,spell_x + spell_w - 6, spell_y, spell_h,visiLen,totalLen,showStartPos);
		}
			break;

		// Character state: only the chosen pinyin and suffix are shown, in a dotted box centred on
		// the character box width, one row above it.
		case INPUT_FONT:
			int w = 0;
			
			String haz_Lett = null;
			String letter = (String) vSpell.elementAt(currentSelectRow);
			if (spellMode == HAZILY) {			//!--绘制音调
				haz_Lett = (String) vHazily.elementAt(currentSelectRow);
				w = font.stringWidth(new StringBuffer(String.valueOf(letter))
						.append(haz_Lett).toString());
			} else// VARACITY
			{
				w = font.stringWidth(letter);
			}

			w += 2;
			// Centred against font_w alone, so font_x set by setFontRectPos does not shift this
			// label.
			int x = (font_w - w) >> 1;
			int y = font_y - heightRow - 3;
			g.setColor(COLOR_BUTTOM_SEL);
			g.fillRect(x, y, w+1, heightRow+1);
			g.setColor(COLOR_FONT_SEL);
			g.drawString(letter, x + 2, y, 0);

			if (spellMode == HAZILY && haz_Lett != "") {
				g.setColor(COLOR_HAZILY);
				g.drawString(haz_Lett, x + 2 + font.stringWidth(letter), y,
						0);
			}

			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(COLOR_FONT_SEL);
			g.drawRect(x, y, w, heightRow);
			g.setStrokeStyle(Graphics.SOLID);
			break;
		}
	}
	
	/**
	 * Thumb top is step*height/total and its length is height minus the hidden share; a 45 pixel
	 * bar with 3 of 6 visible at step 2 starts 15+1 pixels down and is 45-1-22 = 22 long. totalLen
	 * must not be 0.
	 */
	private void drawScrollBar(Graphics g,int sBarX,int sBarY,int sBarHeight,int visiLen,int totalLen,int step)
	{
		g.setColor(0xfddcfa);// 底色
		g.fillRect(sBarX, sBarY, 6, sBarHeight);

		int start_y = sBarY + 1 + step*sBarHeight/totalLen;
		int mHeight =  sBarHeight - 1 - (totalLen-visiLen)*sBarHeight/totalLen;
		g.setColor(0x867e7e);
		g.fillRect(sBarX + 1, start_y, 4, mHeight);

		g.setColor(0xe4e4e4);
		g.fillRect(sBarX + 1, start_y, 3, mHeight-1);

		g.setColor(0xd58484);
		g.fillRect(sBarX + 1 + 1, start_y + 1, 2, mHeight - 2);

	}

	/**
	 * Toggles symbol mode. Leaving recomputes paging from fontString, or empties it when no pinyin
	 * is held; entering pages over the 38 symbols, 38/9 = 4 remainder 2 giving 5 pages with nine
	 * cells, and sets the cursor to the middle cell, (9+1)/2-1 = 4.
	 */
	private void inputSign() {
		if (inputSign) {
			inputSign = false;
			inputState = INPUT_SPELL;
			if (fontString == null) {
				fontCount = 0;
				fontTotalPage = 0;
				fontCurrentPage = 0;
			} else {
				fontCount = fontString.length();
				fontTotalPage = fontCount / showFontCount;
				if (fontCount - fontTotalPage * showFontCount > 0) {
					fontTotalPage++;
				}
				fontCurrentPage = 0;
			}
		} else {		//输入符号状态
			fontCount = sign.length;
			fontTotalPage = fontCount / showFontCount;
			if (fontCount - fontTotalPage * showFontCount > 0) {
				fontTotalPage++;
			}
			fontCurrentPage = 0;
			inputSign = true;
			inputState = INPUT_FONT;
			fontFlag = (showFontCount+1) / 2-1;
		}
	}

	/**
	 * Keys while a pinyin is chosen: the right soft key deletes a letter, FIRE, RIGHT and LEFT
	 * enter character choice on the middle, last or first cell, UP and DOWN move through the list,
	 * 2 to 9 add letters, 1 and * open symbols, # clears and 0 toggles the reordering.
	 */
	protected void keySpell(int keyCode) {
		if(!input){return;}
		switch (keyCode) {
		case KEY_RIGHTSOFT: // 右软键
			deleteEndLetter();
			break;
			
		case KEY_FIRE: { // 确定
			if (spellCount <= 0) {
				return;
			}
			fontFlag = (showFontCount+1)/2-1;
			inputState = INPUT_FONT;
		}
			break;
			
		case KEY_RIGHT: // 右
			if (spellCount <= 0) return;
			fontFlag = showFontCount-1;
			inputState = INPUT_FONT;
			break;
			
		case KEY_LEFT: // 左
			if (spellCount <= 0) return;
			fontFlag = 0;
			inputState = INPUT_FONT;
			break;
		/**
		 * 选择拼音
		 */
		case KEY_DOWN: // 下
			
			// DOWN moves the highlight inside the window only from row 0, then scrolls while
			// entries remain below, then steps to the last row and wraps to the top; with 5
			// entries and 3 rows the (row, start) pairs go (0,0), (1,0), (1,1), (1,2), (2,2), then
			// (0,0).
			if (spellCount <= 1){return;}
			if (showSelectRow < showSpellCount - 1
					&& showSelectRow < showSpellCount >> 1) {
				showSelectRow++;
				if (showSelectRow >= spellCount) {
					showSelectRow--;
				}
			} else {
				if (showStartPos + showSpellCount < spellCount) {
					showStartPos++;
				} else {
					showSelectRow++;
					if (showSelectRow + showStartPos > spellCount - 1) {
						showStartPos = showSelectRow = 0;
					}
				}
			}

			// The list index is rebuilt from window start and row, and reloading its characters
			// resets the page to 0.
			currentSelectRow = (byte) (showSelectRow + showStartPos);
			getFontContent();
			break;

		case KEY_UP: // 上
			if (spellCount <= 1){return;}
			// Minus binds before the shift, so the bound is (3-1)>>1 = 1 and only row 2 moves up
			// inside the window; otherwise the window scrolls, and from the top selection wraps to
			// the last entry, e.g. 5 entries give row 2 with start 2.
			if (showSelectRow > 0 && showSelectRow > (showSpellCount - 1 >> 1)) {
				showSelectRow--;
			} else {
				if (showStartPos > 0) {
					showStartPos--;
				} else {
					showSelectRow--;
					if (showSelectRow + showStartPos < 0) {
						if (spellCount < showSpellCount) {
							showSelectRow = (byte) (spellCount - 1);
						} else {
							showSelectRow = (byte) (showSpellCount - 1);
							showStartPos = (byte) (spellCount - showSpellCount);
						}
					}
				}
			}
			currentSelectRow = (byte) (showSelectRow + showStartPos);
			getFontContent();
			break;

		// Turning reordering off does not restore the earlier order; turning it on reorders now
		// and reloads characters for the same row index, which may now hold another entry.
		case NUM0: { // 0
			if (transitionSpell) {
				transitionSpell = false;
			} else {
				transitionSpell = true;
				transitionSpell(); 
				getFontContent();
			}
		}
			break;

		case NUM1: // 1
		case STAR:	// *
			inputSign();
			break;

		case NUM2: // 2
		case NUM3: // 3
		case NUM4: // 4
		case NUM5: // 5
		case NUM6: // 6
		case NUM7: // 7
		case NUM8: // 8
		case NUM9: // 9
			// Assumes NUM0 to NUM9 are consecutive codes: NUM2 gives 1, the keyValue row a, b, c,
			// and NUM9 gives 8.
			keyNum = (keyCode - NUM0) - 1;
			addKey((byte) keyNum);
			spell();
			break;

		case POUND:	//#
			deleteAll();
			break;

		}
	}

	// ****************下面是汉字处理开始*************************
	
	public byte inputState = INPUT_SPELL;	
	private boolean inputSign = false; // 输入的是否为符号
	
	public StringBuffer inputContent; //输入内容

	/**
	 * Draws the digit strip, a row of cells with the cursor highlighted in character state, and
	 * page marks at the right edge. Cells on the last page past the available items are filled
	 * with symbols from sign[0] onward, and getCharacter applies the same rule so the committed
	 * character is the one shown.
	 */
	public void showFontRect(Graphics g) {
		if (fontCount <= 0) {
			return;
		}
		
		g.setClip(0, 0, showWidth, showHeight);
		
		g.setColor(COLOR_BUTTOM);
		g.fillRect(font_x, font_y, font_w, font_h);
		
		g.setColor(COLOR_BORDER);
		g.drawLine(font_x, font_y, font_x + font_w, font_y);
		
		g.setColor(COLOR_BORDER);
		g.setStrokeStyle(Graphics.DOTTED);
		g.drawLine(font_x, font_y + Num_H + 1, font_x + font_w, font_y + Num_H
				+ 1);
		g.drawLine(font_x, font_y + Num_H + 1 + fontCell_h, font_x + font_w,
				font_y + Num_H + 1 + fontCell_h);
		g.setStrokeStyle(Graphics.SOLID);
		g.drawLine(font_x, font_y + Num_H + 2 + fontCell_h, font_x + font_w,
				font_y + Num_H + 2 + fontCell_h);
		/* 汉字选择框的矩形 */
		if (inputState == INPUT_FONT) {
			g.setColor(COLOR_BUTTOM_SEL);
			g.fillRect(fontFlag * fontCell_w+(fontCell_w / 2), font_y + Num_H + 1,
					fontCell_w+1, fontCell_h+1);
		}
		
		int pos = fontCurrentPage * showFontCount;
		int x = 0;
		int y = 0;
		String ch = null;
		
		for (int i = 0; i < showFontCount; i++) {
			if (i == fontFlag && inputState == INPUT_FONT) {
				g.setColor(COLOR_FONT_SEL);
			} else {
				g.setColor(COLOR_FONT);
			}
			
			// With 11 characters, 9 cells and page 1, pos is 9: cells 0 and 1 hold characters 9
			// and 10, and cells 2 to 8 show sign[0] to sign[6].
			if (i >= fontCount - pos) { //绘制符号
				
				x = i * fontCell_w + font_x + 1 
						+ (fontCell_w);
				y = font_y + Num_H + 2;
				ch = String.valueOf(sign[i - (fontCount - pos)]);

				g.drawString(ch, x-(font.stringWidth(ch) / 2),y, 0);	
				
			} else {
				// Symbols are centred on the cell centre, while characters start half a cell in
				// from the left.
				if (inputSign) {
					x = i * fontCell_w + font_x + 1 
					+ (fontCell_w);
					y = font_y + Num_H + 2;
					ch = String.valueOf(sign[(i+pos)]);

					g.drawString(ch,x-(font.stringWidth(ch) / 2), y, 0);
				} else 
				{
					x = i * fontCell_w + font_x + 1
					+ (fontCell_w/2);
			         y = font_y + Num_H + 2;
					ch = String.valueOf(fontString.charAt(i + pos));
					g.drawString(ch, x,y, 0);
				}
			}
		}

		// Digits 1 to 9 label the cells, each centred by half the spare width of its cell.
		for (int i = 0; i < showFontCount; i++) {
			drawNumber(g, i + 1, font_x + 1+(fontCell_w/2)+((fontCell_w-Num_W)>>1) +i*fontCell_w, font_y + 1, Num_W, Num_H,
					number);
		}

		// Cell 10 of the strip marks a following page at the bottom right; cell 11, one strip
		// height higher, marks a previous page.
		if (fontCurrentPage < fontTotalPage - 1) {
			drawClip(g, font_w - Num_W, font_y + font_h - Num_H, Num_W, Num_H,
					-Num_W * 10, 0, number);		//需要有下翻页
		}

		if (fontCurrentPage > 0) {
			drawClip(g, font_w - Num_W, font_y + font_h - Num_H * 2, Num_W,
					Num_H, -Num_W * 11, 0, number);		//需要有上翻页
		}
	}
	
	/**
	 * Committed text wrapped to showWidth; null until the first commit or deletion, so
	 * showInputContents draws nothing before then.
	 */
	private String[] lines = null;
	private int inpCon_x;
	private int inpCon_y;
	private boolean input = true;
	
	/**
	 * Each wrapped line is drawn one heightRow below the last, starting at the position given by
	 * setInputContentPos.
	 */
	public void showInputContents(Graphics g)		//显示输入内容
	{
		if(!input){return;}
		if(lines == null){return;}
		g.setClip(0, 0, showWidth, showHeight);
		g.setColor(COLOR_FONT_SEL);
		for(int i = 0;i<lines.length;i++)	
		{
			g.drawString(lines[i], inpCon_x, inpCon_y+heightRow*i, 0);
		}
	}
	
	/**
	 * Removes the last committed character only in spell state with no pinyin pending, then
	 * rewraps the lines.
	 */
	public final void deleteSingleInputContent()
	{
		if(inputState == INPUT_SPELL)		  //当删除后,拼音选择框还有拼音时,什么也不执行
		{
			if(spellCount != 0){return;} 

			int length = inputContent.length();
			if(length>0)
			{
				inputContent.deleteCharAt(length-1);
				lines = getAllLines(inputContent.toString(), showWidth, font);
			}
		}		
	}
	
	public void setInputContentPos(int x,int y)
	{
		inpCon_x = x;
		inpCon_y = y;
	}

	/**
	 * Maps a cell on the current page to its item: indexes past fontCount fall into sign from 0,
	 * matching showFontRect; with 11 characters, page 1 and cell 4 the index 13 gives sign[2].
	 */
	private String getCharacter(int index) {
		index = fontCurrentPage * showFontCount + index;
		if (index >= fontCount) {
			return String.valueOf(sign[index
					- fontCount]);
		} else {
			if (inputSign) {
				return String.valueOf(sign[index ]);
			} else {
				return String.valueOf(fontString.charAt(index ));
			}
		}
	}

	/**
	 * getCharacter must run before deleteAll, which clears the fontString and fontCount it reads;
	 * afterwards the state returns to pinyin entry and the text is rewrapped.
	 */
	private void done() {

		inputContent.append(getCharacter(fontFlag));
		deleteAll();
		inputState = INPUT_SPELL;
		inputSign = false;
		lines = getAllLines(inputContent.toString(), showWidth, font);
	}

	/**
	 * Keys while a character or symbol is chosen: FIRE or a digit commits, LEFT and RIGHT move the
	 * cursor across pages, UP and DOWN page, and the right soft key or # leaves symbol mode or
	 * returns to the pinyin list.
	 */
	protected void keyFont(int keyCode) {
		if(!input){return;}
		switch (keyCode) {
		case  KEY_RIGHTSOFT: // 右软键
			if (inputSign) {
				inputSign();
			} else {
				inputState = INPUT_SPELL;
			}
			break;
			
		case  KEY_FIRE: // 确定
			done();
			break;
			
		case  KEY_RIGHT: // 右
			// Past the last cell the cursor moves to the first cell of the next page, or stays on
			// the last cell when there is none.
			fontFlag++;
			if(fontFlag>=showFontCount)
			{
				if(fontCurrentPage < fontTotalPage-1)
				{fontFlag = 0; fontCurrentPage++;}
				else
				{fontFlag--;}
			}
			break;
			
		// Before the first cell the cursor goes to the last cell of the previous page, or stays at
		// 0 on the first page.
		case  KEY_LEFT: // 左
			fontFlag--;
			if(fontFlag<0)
			{
				if(fontCurrentPage > 0)
				{fontFlag = showFontCount-1; fontCurrentPage--;}
				else
				{fontFlag++;}
			}
			break;
		case KEY_DOWN: // 下
			if(fontCurrentPage < fontTotalPage-1)
			{fontCurrentPage++;}
			break;
			
		// UP from the first page returns to the pinyin list except in symbol mode, which only #, *
		// or the right soft key leave.
		case KEY_UP: // 上
			if(fontCurrentPage > 0)
			{fontCurrentPage--;}
			else
			{
				if (!inputSign)
				{
					inputState = INPUT_SPELL;
				}
			}
			break;
		case  STAR: // *
			inputSign();
			break;

		case  NUM1: 
		case  NUM2: 
		case  NUM3: 
		case  NUM4: 
		case  NUM5: 
		case  NUM6: 
		case  NUM7: 
		case  NUM8: 
		case  NUM9: 
			keyNum = (keyCode - NUM0) - 1;
			// Digit keys pick that cell on the current page and commit it at once. A page of a
			// large font has fewer than nine cells, and a digit past them does nothing.
			if (keyNum >= showFontCount) {
				break;
			}
			fontFlag = keyNum;
			done();
			break;

		case  POUND: // #
			if (inputSign) {
				inputSign();
			} else {
				inputState = INPUT_SPELL;
			}
			break;
		}
	}

	/* 取得汉字 */
	private void getFontContent() {
		// Loads characters for the selected row, looking up pinyin plus suffix in HAZILY mode;
		// that string's code is the one spell() checked before keeping the entry. Pages round up:
		// 20 characters with 9 cells give 2 remainder 2, so 3 pages.
		if (spellCount <= 0) {
			return;
		}
		if (spellMode == VARACITY) {
			fontString = getString((String) vSpell.elementAt(currentSelectRow));
		} else {
			String letter = new StringBuffer(String.valueOf((String) vSpell
					.elementAt(currentSelectRow)))
					.append((String) vHazily.elementAt(currentSelectRow))
					.toString();
			fontString = getString(letter);
		}
		fontCount = fontString.length();
		fontTotalPage = fontCount / showFontCount;
		if (fontCount - fontTotalPage * showFontCount > 0) {
			fontTotalPage++;
		}
		fontCurrentPage = 0;
	}

	/**
	 * Overrides the position computed in init; the pinyin box is not moved with it.
	 */
	public void setFontRectPos(int x, int y) {
		font_x = x;
		font_y = y;
	}

	/**
	 * Overrides spell_x and spell_y; spell_x is 0 unless set here.
	 */
	public void setSpellRectPos(int x, int y) {
		spell_x = x;
		spell_y = y;
	}

	/* 绘制数字 */
	public static void drawNumber(Graphics g, int number, int x, int y,
			int cellW, int cellH, Image img) {
		// Each digit k is clipped to cell k and the strip shifted left by the digit value less k
		// cells; for 12 the second digit clips at x+cellW and draws the strip at x-cellW, so cell
		// 2 shows there.
		if (number >= 10) {
			String strNum = Integer.toString(number);
			int k = 0;
			for (int i = 0; i < strNum.length(); i++, k++) {
				g.setClip(x + cellW * k, y, cellW, cellH);
				int offset = (k - Integer.parseInt(new StringBuffer().append(
						strNum.charAt(i)).toString()))
						* cellW;
				g.drawImage(img, x + offset, y, 0);
			}
		} else {
			// A single digit shifts the strip left by number cells so its cell lands in the clip;
			// the clip is left set for the next drawing call to replace.
			g.setClip(x, y, cellW, cellH);
			g.drawImage(img, x - number * cellW, y,
					0);
		}
	}

	/* 裁剪一帧 */
	public static void drawClip(Graphics g, int x, int y, int w, int h,
			int offsetX, int offsetY, Image img) {
		// Clips to the target cell and offsets the image so the wanted frame falls inside it;
		// callers pass negative cell positions as offsets.
		g.setClip(x, y, w, h);
		g.drawImage(img, x + offsetX, y + offsetY, 0);
	}

	/*
	 * 取图片，整体传入图片名称(不带后缀名),对应的文件类型示例：imgClient 返回值:图片对象Image
	 */

	public static Image getImage(String url) {
		// Appends .png to the given name and returns null when loading fails.
		Image temp = null;
		try {
			temp = Image.createImage(new StringBuffer(String.valueOf(url))
					.append(".png").toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Splits text at line feeds, dropping a carriage return before them, removes one leading space
	 * per line, then wraps each line greedily to width pixels. Empty lines add nothing; on an
	 * exception the error is printed and null is returned.
	 */
	public static String[] getAllLines(String text, int width, Font font) {
		Vector v = new Vector();
		String[] result = null;
		int position = 0;
		int text_line = 0;
		/** 偏移像素 */
		int offsetW = 0;
		int totalLen = text.length();
		try {
			for (int i = 0; i < totalLen; i++) {
				if (text.charAt(i) == '\r' && i < totalLen - 1) {
					i++;
				}
				// Scan on until a line feed or the last character ends a line.
				if (text.charAt(i) != '\n' && i != totalLen - 1) {
					continue;
				}
				if (text.charAt(position) == ' ') {
					position++;
				}
				text_line++;
				String str = null;
				// A line feed is not part of the line, but a final character is.
				int end = text.charAt(i) == '\n' ? i : i + 1;
				// A '\r' before the line's end is dropped with it.
				if (end > position && text.charAt(end - 1) == '\r') {
					end--;
				}
				str = text.substring(position, end);
				int lenth = str.length();
				while (!str.equals("")) {

					int substrWidth = font.substringWidth(str, 0, lenth);
					// Too wide: shrink by the overflow divided by a wide character's width, at
					// least one character, then measure again; 130 pixels against 100 with 12
					// pixel characters drops two. The fitting prefix becomes a line and the rest
					// is tried next.
					if (substrWidth > width + offsetW) {
						int n = (substrWidth - (width + offsetW))
								/ font.stringWidth("长");
						if (n > 0) {
							lenth -= n;

							continue;
						} else {
							lenth--;

							continue;
						}
					} else {

						offsetW = 0;
						v.addElement(str.substring(0, lenth));
						str = str.substring(lenth, str.length());
						lenth = str.length();
					}
				}
				// The next line starts after the line feed.
				position = i + 1;
			}
			result = new String[v.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = (String) v.elementAt(i);
			}
			v = null;
		} catch (Exception e) {
			System.out.println(new StringBuffer(
					"Load_getAllLines error..........").append(e).toString());
		}
		return result;
	}

	/**
	 * INPUT_NONE and any other state ignore keys.
	 */
	protected void keyPressed(int keyCode) {
		switch(inputState)
		{
		case INPUT_SPELL:
			keySpell(keyCode);
			break;
		case INPUT_FONT:
			keyFont(keyCode);
			break;
		}
	}

	
	
	/*
	 *	ASCII规则：
	 *						 a-z: 97-122
	 *						每个字母映射为 字母-97+11，即 a=11 ... z=36
	 *						各字母的两位数按顺序十进制拼接，例如 ba = 12*100+11 = 1211
	 * 
	 * */
	
	/* 拼音转换为ASCII */
	public int getASCII(String input) {
		// For zi, z is 36 and i is 19, giving 3619; each further letter multiplies the earlier
		// ones by 100.
		int value = 0;
		char[] temp = new char[input.length()];
		input.getChars(0, temp.length, temp, 0);
	
		for (int i = 0; i < temp.length; i++) {
			value *= 100;
			value += temp[i] - 97 + 11; //!ASCII规则
		}
		return value;
	}

	/* 根据拼音取汉字 */
	public String getString(String spelling) {
		// Returns null when the code has no entry.
		int index = getIndex(getASCII(spelling));
		if (index == -1) {
			return null;
		}
		byte[] temp = readData("/font.toyeeb",index); // 读取数据
		try {
			// Entry bytes are UTF-8 text; if that encoding is unsupported the spelling itself is
			// returned.
			spelling = new String(temp, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return spelling;
	}

	/**
	 * The resource starts with a table of 4-byte big-endian offsets. An entry is read by skipping
	 * index*4 bytes, reading its offset, skipping to it, then reading a 4-byte length that counts
	 * itself, so length-4 payload bytes follow; index 3 with offset 100 skips 12, reads 4, skips
	 * 84, reads length 20 and returns 16 bytes.
	 */
	private byte[] readData(String binfile, int index) { // 读取二进制文件

		byte[] data = null;
		try {
			// The resource is reopened on each call and read forward only.
			DataInputStream is = new DataInputStream(this.getClass().getResourceAsStream(binfile));
			is.readFully(new byte[index * 4]);
			data = new byte[4];
			is.readFully(data);
			// Masking after each shift, like masking before it in the second read, treats every
			// byte as unsigned.
			int value = (data[0] << 24) & 0xff000000;
			value |= (data[1] << 16) & 0x00ff0000;
			value |= (data[2] << 8) & 0x0000ff00;
			value |= data[3] & 0x000000ff;
			is.readFully(new byte[(value - index * 4) - 4]);

			is.readFully(data);
			value = ((data[0] & 0x000000ff) << 24);
			value |= ((data[1] & 0x000000ff) << 16);
			value |= ((data[2] & 0x000000ff) << 8);
			value |= (data[3] & 0x000000ff);
			data = new byte[value - 4];
			is.readFully(data, 0, data.length);
			is.close();
			is = null;
			System.gc();
			return data;
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
			System.out.println("Load Data Error");
			System.gc();
		}
		// Any failure, including a missing resource, returns null after printing.
		return null;
	}
}
