/*
 * Draws a scrolling list of text lines from content: lenMax lines starting at index step, with a
 * scroll bar. In mode 1, keyPressed moves one whole line per press. In mode 0, keyRepeated scrolls
 * smoothly, with moveOffsetY as a pixel offset within a line, and drawing clips to the block while
 * adding one row above and one below. NUM0 switches modes, NUM1 and NUM3 change smooth speed, and
 * left or right returns to the top. content and lenMax must be set before drawing or handling
 * keys.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Multilines implements _Config {

	public static String content[] = null;// 内容
	public static int step;// 滚动步进,第一行索引
	public static int lenMax; // 最多显示的行数

	// 这个是显示字符串以及顺移的边界,由于存在两种移动模式,步进为整个行间距
	public static int space = 25;// 每一行间距
	// 顺移偏移,绝对值不超过 space,根据上下键来重设
	public static int moveOffsetY;

	// 移动模式 为0时平滑滚动 为1时逐行移动
	public static int moveMode = 1;

	public static byte speed = 2;// 转变速度

	public static int scrollBarX = 0;// 滚动条的坐标

	// 字体
	public static Font font = Util.font;

	// 颜色顺序
	public static int BAR_COLOR_BOTTOM = 0xffffff; // 底色
	public static int BAR_COLOR_FLAG = 0xfff1de; // 滚动条主色
	public static int BAR_COLOR_HIGHLIGHT = 0xe50a8b; // 滚动条高亮色
	public static int BAR_COLOR_RECT = 0xe918fc; // 滚动条边框色

	public static boolean drawLine = true;

	public static int FONT_COLOR_STROKE = 0xff98f1;// 描边
	public static int FONT_COLOR_MAIN = 0xFFFFFF;// 填充色

	public static final void setDefault() {
		Multilines.step = 0;
		Multilines.moveOffsetY = 0;
	}

	public static final void keyRepeated(int keyCode) {
		if (Multilines.moveMode != 0) {
			return;
		}

		switch (keyCode) {
		case KEY_DOWN:
		case NUM8:
			/** 选择最后一个时,不在移动 **/
			if (Multilines.step + Multilines.lenMax == Multilines.content.length && Multilines.moveOffsetY == 0) {
				return;
			}

			// Speed 2 moves 4 px per repeat, so with space 25 a line changes after 7 repeats (28
			// px).
			Multilines.moveOffsetY -= Multilines.speed * 2;

			// After a full line of offset, step advances and the remainder carries over: an offset
			// of -28 becomes 25 - 28 = -3.
			if (Math.abs(Multilines.moveOffsetY) >= Multilines.space) {
				Multilines.step++;
				if (Multilines.step + Multilines.lenMax > Multilines.content.length) {
					Multilines.step = 0;
					Multilines.moveOffsetY = 0;
				} else if (Multilines.step + Multilines.lenMax + 1 > Multilines.content.length) {
					Multilines.moveOffsetY = 0;
				} else {
					Multilines.moveOffsetY = Multilines.space - Math.abs(Multilines.moveOffsetY);
				}
			}
			break;
		case KEY_UP:
		case NUM2:
			if (Multilines.step == 0 && Multilines.moveOffsetY == 0) {
				return;
			}

			Multilines.moveOffsetY += Multilines.speed * 2;

			if (Math.abs(Multilines.moveOffsetY) >= Multilines.space) {
				Multilines.step--;
				if (Multilines.step < 0) {
					// Scrolling up past the top wraps to the last page.
					Multilines.step = Multilines.content.length - Multilines.lenMax;
				} else if (Multilines.step < 1) {
					Multilines.moveOffsetY = 0;
				} else {
					// The remainder carries over upward: +28 becomes 28 - 25 = 3.
					Multilines.moveOffsetY = Math.abs(Multilines.moveOffsetY) - Multilines.space;
				}
			}
			break;
		}
	}

	public static final void keyPressed(int keyCode) {
		switch (keyCode) {
		case KEY_LEFT:
		case NUM4:
		case KEY_RIGHT:
		case NUM6:
			Multilines.step = 0;
			Multilines.moveOffsetY = 0;
			break;
			
		case KEY_DOWN:
		case NUM8:

			if (Multilines.moveMode == 0) {
				return;
			}

			// Only scrolls when the content is longer than one page; going past the last page
			// wraps to step 0.
			if (Multilines.content.length > Multilines.lenMax) {
				// 移到最后一个后则自动归零
				Multilines.step++;
				Multilines.step = Multilines.step + Multilines.lenMax > Multilines.content.length ? 0
						: Multilines.step;
			}
			break;
		case KEY_UP:
		case NUM2:
			if (Multilines.moveMode == 0) {
				return;
			}

			if (Multilines.content.length > Multilines.lenMax) {
				// 移到第一个后回自动到最后
				Multilines.step--;
				Multilines.step = Multilines.step < 0 ? Multilines.content.length - Multilines.lenMax
						: Multilines.step;
			}
			break;
		case NUM0:
			if (Multilines.moveMode == 0) {
				Multilines.moveMode = 1;
			} else {
				Multilines.moveMode = 0;
			}
			Multilines.moveOffsetY = 0;
			break;

		case NUM1:
			// NUM1 and NUM3 keep speed between 1 and 5.
			if (Multilines.speed < 5) {
				Multilines.speed++;
			}
			break;

		case NUM3:
			if (Multilines.speed > 1) {
				Multilines.speed--;
			}
			break;
		}
	}

	public static final void drawMultilines(Graphics g, int x, int y, int hAnc, int vAnc) {

		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		// 如果内容的行数小于最大行数就以此为最大
		int sLen = Multilines.lenMax;
		if (sLen > Multilines.content.length) {
			sLen = Multilines.content.length;
		}

		// vAnc 0, 1 or 2 shifts the start up by nothing, half or all of the block height; 4 lines
		// of 25 give 0, -50 and -100.
		int V_ANCHOR[] = { 0, -space * sLen >> 1, -space * sLen };// 根据对其获取启始坐标

		// 滚动模式进行裁减有利于上下滑动
		int i = 0;
		if (Multilines.moveMode == 0) {
			// Clipping to the block cuts the extra rows at -1 and sLen down to the parts that show
			// during a smooth scroll.
			g.setClip(0, y + V_ANCHOR[vAnc], SCREEN_W, space * sLen + 1);

			// 添加上下两行
			i = -1;
			sLen++;
		}

		// 画字符串
		for (; i < sLen; i++) {
			// Skips the extra rows when they fall outside content.
			if (i + Multilines.step < 0 || i + Multilines.step >= Multilines.content.length) {
				continue;
			}

			Util.drawStroke(g, Multilines.content[i + Multilines.step], x,
					y + Multilines.space * i + V_ANCHOR[vAnc] + Multilines.moveOffsetY, Multilines.FONT_COLOR_STROKE,
					Multilines.FONT_COLOR_MAIN, hAnc);

			/** 画线 **/
			if (Multilines.drawLine) {
				// The underline start moves left by hAnc half-widths; text 60 px wide with hAnc 1
				// starts 30 px left of x.
				int lx = x - Multilines.font.stringWidth(Multilines.content[i + Multilines.step]) * hAnc / 2;
				int ly = y + Multilines.font.getHeight() + 1 + Multilines.space * i + V_ANCHOR[vAnc]
						+ Multilines.moveOffsetY;
				int w = Multilines.font.stringWidth(Multilines.content[i + Multilines.step]);
				Multilines.drawLine(g, lx, ly, lx + w, ly, 0xFFF1EF);// 加亮线
			}
		}

		if (Multilines.moveMode == 0) {
			// Returns sLen to the visible count before the scroll bar is sized.
			sLen--;
		}

		// 下面画滚动条
		if (Multilines.content.length > sLen) {
			// Visible rows times spacing, minus the gap below the last line's glyphs, minus 2: 4
			// rows, space 25 and font height 16 give 100 - 9 - 2 = 89.
			int sBarHight = sLen * Multilines.space - (Multilines.space - Multilines.font.getHeight()) - 2;

			Multilines.drawScrollBar(g, Multilines.scrollBarX, y + V_ANCHOR[vAnc], sBarHight, sLen,
					Multilines.content.length, Multilines.step);
		}
	}

	public static final void drawLine(Graphics g, int sx, int sy, int ex, int ey, int color) {
		g.setColor(color);
		g.drawLine(sx, sy, ex, ey);
	}

	public static final void setBarColor(int bottom, int flag, int highlight, int rect) {
		Multilines.BAR_COLOR_BOTTOM = bottom;
		Multilines.BAR_COLOR_FLAG = flag;
		Multilines.BAR_COLOR_HIGHLIGHT = highlight;
		Multilines.BAR_COLOR_RECT = rect;
	}

	public static final void drawScrollBar(Graphics g, int sBarX, int sBarY, int sBarHight, int len, int linesLength,
			int step) {
		// 画一条背景
		g.setColor(Multilines.BAR_COLOR_BOTTOM);
		g.fillRect(sBarX, sBarY + 2, 4, sBarHight);

		// 画滚动部分
		int offset_y = -Multilines.moveOffsetY * sBarHight / linesLength / Multilines.space;
		int start_y = sBarY + 2 + (step * sBarHight / linesLength) + offset_y;
		int end_y = sBarHight - (linesLength - len) * sBarHight / linesLength;

		// 滚动条主色
		g.setColor(Multilines.BAR_COLOR_FLAG);
		g.fillRect(sBarX + 1, start_y, 3, end_y);

		// 高亮色
		g.setColor(Multilines.BAR_COLOR_HIGHLIGHT);
		g.fillRect(sBarX + 2, start_y, 1, end_y);

		// 边框色
		g.setColor(Multilines.BAR_COLOR_RECT);
		g.drawRect(sBarX, sBarY + 2 - 1, 4, sBarHight + 1);
	}
}
