import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * <p>
 * Title: 系统工具类
 * </p>
 * <p>
 * 用户实现相关的工具类 如 字符串,，数字，，绘图，随机，，符号，，等
 */
public final class Util {
	public static final Random ran = new Random();// 随机数
	
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL,	// 字体
								   Font.STYLE_PLAIN,
								   Font.SIZE_SMALL);

	// 图像翻转值
	public static final byte INVERTED_AXES = 4;
	public static final byte TRANS_NONE = Sprite.TRANS_NONE,							// 直接
			   TRANS_ROT90 = Sprite.TRANS_ROT90, 						// 顺时针90
			   TRANS_ROT180 = Sprite.TRANS_ROT180, 						// 顺时针180
			   TRANS_ROT270 = Sprite.TRANS_ROT270,						// 顺时针270
			   TRANS_MIRROR = Sprite.TRANS_MIRROR,							// x水平翻转镜像
			   TRANS_MIRROR_ROT90 = Sprite.TRANS_MIRROR_ROT90,			// x水平翻转顺时针90
			   TRANS_MIRROR_ROT180 = Sprite.TRANS_MIRROR_ROT180,			// x水平翻转顺时针180
			   TRANS_MIRROR_ROT270 = Sprite.TRANS_MIRROR_ROT270;		// x水平翻转顺时针270

	/**
	 * 获取整形的随机数
	 * @param min最小的
	 * @param max最大的
	 * @return 一个int 随机数
	 */
	public static final int getIntRandom(int min, int max) {
		int value = (ran.nextInt() >>> 1);
		value = value % (max - min + 1) + min;
		return value;
	}

	/**
	 * 绘制图像（图元 )
	 * @param g 画布
	 * @param img 图片
	 * @param x x坐标
	 * @param y y坐标
	 * @param w 宽
	 * @param h 高
	 * @param offx 
	 * @param offy
	 */
	public static final void drawImage(Graphics g, Image img, int x, int y, int w, int h, int offx,
			int offy) {
		g.setClip(x, y, w, h);
		g.drawImage(img, x + offx, y + offy, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 读写图片
	 * @param binfile图片名
	 * @return 一个IMage类
	 */
	public static final Image loadImageUserDe(String binfile) {
		byte[] data;
		try {
			DataInputStream is = new DataInputStream("".getClass().getResourceAsStream("/image/" + binfile + ".png"));

			data = new byte[4];
			is.readFully(data);

			int value = (data[0] << 24) & 0xffffff00;
			value |= (data[1] << 16) & 0x00ff0000;
			value |= (data[2] << 8) & 0x0000ff00;
			value |= (data[3]) & 0x000000ff;

			data = new byte[value - data.length];
			is.readFully(data, 0, data.length);
			is.close();
			is = null;
			System.gc();

		} catch (Exception e) {
			data = null;
			e.printStackTrace();
			System.out.println("Load Data Error");

			System.gc();
			return null;
		}
		return Image.createImage(data, 0, data.length);
	}

	/**
	 * 装载图片
	 * @param url图片位置（）图片名称
	 * @return 一个image类
	 */
	public static final Image loadImage(String url) {
		try {
			return Image.createImage("/image/" + url + ".png");
		} catch (IOException e) {
			System.out.println("图片装载出错：" + url);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 装载其他包中的图片
	 * @param url 图片位置
	 * @return 一个imag类
	 */
	public static final Image loadImageAtOtherPackage(String url) {
		try {
			return Image.createImage(url);
		} catch (IOException e) {
			System.out.println("图片装载出错：" + url);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 *  简易绘制带描边的字符串
	 *  @param g 画布
	 *  @param str 字串
	 *  @param x 
	 *  @param y 
	 *  @param clr 描边颜色
	 *  @param clrb 字体颜色
	 *  @param anchor 位置
	 */
	public static final void drawStroke(Graphics g, String str, int x, int y, int clr, int clrb,
			int anchor) {
		g.setColor(clr);
		int[] anchors = { Graphics.TOP | Graphics.LEFT, Graphics.TOP | Graphics.HCENTER, Graphics.TOP | Graphics.RIGHT };
		g.drawSubstring(str, 0, str.length(), x - 1, y, anchors[anchor]);
		g.drawSubstring(str, 0, str.length(), x + 1, y, anchors[anchor]);
		g.drawSubstring(str, 0, str.length(), x, y - 1, anchors[anchor]);
		g.drawSubstring(str, 0, str.length(), x, y + 1, anchors[anchor]);

		g.setColor(clrb);
		g.drawSubstring(str, 0, str.length(), x, y, anchors[anchor]);
	}

	/**
	 * 左对齐的图片字　
	 * @param g 画布
	 * @param number 数字
	 * @param x 
	 * @param y
	 * @param cellW 
	 * @param cellH
	 * @param offsetY 
	 * @param img
	 */
	public static final void drawNumberL(Graphics g, int number, int x, int y, int cellW,
			int cellH, int offsetY, Image img) {
		String strScore = String.valueOf(number);
		for (int i = 0; i < strScore.length(); i++) {
			g.setClip(x + cellW * i, y, cellW, cellH);
			g.drawImage(
					img,
					x + cellW * i
							- Integer.parseInt(String.valueOf(strScore.charAt(i))) * cellW, y
							+ offsetY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 水平居中图片数字
	 * @param g 画布
	 * @param number 数字
	 * @param x 
	 * @param y 
	 * @param cellW 
	 * @param cellH 
	 * @param offsetY
	 * @param img
	 */
	public static final void drawNumberM(Graphics g, int number, int x, int y, int cellW,
			int cellH, int offsetY, Image img) {
		String strScore = String.valueOf(number);
		int tWidth = strScore.length() * cellW;
		for (int i = 0; i < strScore.length(); i++) {
			g.setClip(x + cellW * i - tWidth / 2, y, cellW, cellH);
			g.drawImage(
					img,
					x + cellW * i - tWidth / 2
							- Integer.parseInt(String.valueOf(strScore.charAt(i))) * cellW, y
							+ offsetY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 水平右对齐
	 * @param g
	 * @param number
	 * @param x
	 * @param y
	 * @param cellW
	 * @param cellH
	 * @param offsetY
	 * @param img
	 */
	public static final void drawNumberR(Graphics g, int number, int x, int y, int cellW, int cellH,
			int offsetY, Image img) {
		String strScore = String.valueOf(number);
		for (int i = strScore.length() - 1, k = 0; i >= 0; i--, k++) {
			g.setClip(x - cellW * k, y, cellW, cellH);
			g.drawImage(
					img,
					x - cellW * k
							- Integer.parseInt(String.valueOf(strScore.charAt(i))) * cellW, y
							+ offsetY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * 求根
	 * @param value要被开根的数字
	 * @return 
	 */
	public static final int sqrt(int value) {
		if (value == 0) {
			return 0;
		}
		int half = 0;
		int low = 1;
		int high = (value >> 1) + 1;

		while (low + 1 < high) {
			half = (low + high) >> 1;

			if (half * half < value) {
				low = half;
			} else if (half * half == value) {
				return half;
			} else {
				high = half;
			}
		}
		return low;
	}

	/**
	 * 绘制色块 简单方法绘制一块色值
	 * 
	 * @param g画布
	 * @param x坐标x 
	 * @param y坐标y
	 * @param w宽度
	 * @param h高度
	 * @param color颜色
	 * @param alpha总alpha
	 */
	public static final void drawCovering(Graphics g, int x, int y, int w, int h, int color,
			int alpha) {
		g.setClip(x, y, w, h);

		if (alpha == 0|| alpha > 0xff) {
			return;
		}

		int[] data = new int[w * h];
		for (int i = 0; i < data.length; i++) {
			data[i] = color | alpha << 24;
		}
		g.drawRGB(data, 0, w, x, y, w, h, true);
	}

	/**
	 * 调试输出（空实现）
	 * @param s 
	 */
	public static final void debug(String s) {
	}

	public static final void debug(long s) {
	}

	public static final int abs(int a) {
		return a >= 0 ? a : -a;
	}

	/**
	 * 绘制描边的文字  按某文字宽度 转行
	 * @param g
	 * @param text
	 * @param width
	 * @param x
	 * @param y
	 * @param clr
	 * @param clrb
	 */
	public static final void drawText(Graphics g, String text, int width, int x, int y, int clr,
			int clrb) {
		Font font = g.getFont();
		int length = text.length();
		int tempW = 0;
		int pos = 0;
		int lines = 0;
		int space = font.getHeight() + 4;
		for (int i = 0; i < length; i++) {
			tempW += font.stringWidth(text.substring(i, i + 1));
			if (tempW >= width || i == length - 1) {
				int count = i - pos;
				if (i == length - 1) {
					count++;
				}
				String str = text.substring(pos, pos + count);
				drawStroke(g, str, x, y + space * lines, clr, clrb, 0);
				pos = i;
				tempW = 0;
				lines++;
			}
		}
	}

	/**
	 * 绘制简单文字（无描边） 按某文字宽度转行
	 * @param g
	 * @param text
	 * @param width
	 * @param x
	 * @param y
	 */
	public static final void drawText(Graphics g, String text, int width, int x, int y) {
		Font font = g.getFont();
		int length = text.length();
		int tempW = 0;
		int pos = 0;
		int lines = 0;
		int space = font.getHeight() + 4;
		for (int i = 0; i < length; i++) {
			tempW += font.stringWidth(text.substring(i, i + 1));
			if (tempW >= width || i == length - 1) {
				int count = i - pos;
				if (i == length - 1) {
					count++;
				}
				String str = text.substring(pos, pos + count);
				tempW = font.stringWidth(str);
				g.drawSubstring(str, 0, str.length(), x, y + space * lines, Graphics.TOP
						| Graphics.LEFT);
				pos = i;
				tempW = 0;
				lines++;
			}
		}
	}

	/**
	 * 读写文件
	 * @param url
	 * @return
	 */
	public static final String loadText(String url) {
		InputStream is = "".getClass().getResourceAsStream(url);
		byte[] array;
		if (is == null) {
			return "";
		}
		try {
			array = new byte[is.available()];
			is.read(array);
			is.close();
			return new String(array, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 *  读取文字
	 *  @param adress
	 *  @param enc
	 *  @return
	 */
	public static final String loadText(String adress, String enc) {

		String msg = null;
		try {
			InputStream is = "".getClass().getResourceAsStream(adress);
			byte[] temp = new byte[is.available()];
			is.read(temp);
			if (enc != null) {
				msg = new String(temp, enc);
			} else {
				msg = new String(temp);
			}
			is.close();
			is = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 网格
	 * @param g画布
	 * @param x 坐标x
	 * @param y 坐标y
	 * @param w宽度
	 * @param h高度
	 */
	public static final void drawMesh(Graphics g, int x, int y, int w, int h, int style) {
		int i = 0;
		g.setClip(x, y, w, h);
		g.translate(x, y);
		switch (style) {
		case 0:
			for (i = 0; i < w / 2; i++) {
				g.drawLine(i * 2, 0, i * 2, h);
			}
			for (i = 0; i < h / 2; i++) {
				g.drawLine(0, i * 2, w, i * 2);
			}
			break;
		case 1:
			for (i = w / 2; i > 0; i--) {
				g.drawLine(i * 2, 0, 0, i * 2);
				g.drawLine(w - i * 2, h, w, h - i * 2);
			}
			for (i = Math.abs(h - w) / 2; i > 0; i--) {
				g.drawLine(w, i * 2, 0, i * 2 + w);
			}
			break;
		}
		g.translate(-x, -y);
	}

	/**
	 *  防OUT的绘制string多行
	 *  
	 *  @param text
	 *  @param width
	 *  @param font
	 *  @return
	 */
	public static final String[] cutMoreLines(String text, int width, Font font) {
		Vector v = new Vector();
		String[] str = null;
		int position = 0;// 初始化上次剪切到最后的的位置
		int totalLen = text.length();
		int text_line = 0;
		int offsetW = 0;
		try {
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '\r' && i < totalLen - 1)
					i++;
				if (text.charAt(i) == '\n' || i == totalLen - 1) {
					if (text.charAt(position) == 32)
						position++;
					if (++text_line == 1 && text.charAt(0) == 65279)
						position++;
					int subStr2End = text.charAt(i) == '\n' ? i : i + 1;// 获得一段文字
					if (subStr2End > position && text.charAt(subStr2End - 1) == '\r')
						subStr2End--;
					String strTemp = text.substring(position, subStr2End);
					int lineCount = strTemp.length();// 获得该段文字的长度
					while (!strTemp.equals("")) {
						int x = font.substringWidth(strTemp, 0, lineCount);
						if (x > width + offsetW) {
							int difference = x - (width + offsetW);
							int nc = difference / font.stringWidth("长");
							if (nc > 0)
								lineCount = lineCount - nc;
							else
								lineCount--;
						} else {
							offsetW = 0;
							v.addElement(strTemp.substring(0, lineCount));
							strTemp = strTemp.substring(lineCount, strTemp.length());
							lineCount = strTemp.length();
						}
					}
					position = i + 1;
				}
			}

			str = new String[v.size()];// 初始化数组
			for (int i = 0; i < str.length; i++) {
				str[i] = (String) v.elementAt(i);
			}
			v = null;
		} catch (Exception e) {
			System.out.println("Load_cutMoreLines error.........." + e);
		}
		return str;
	}

	/**
	 * 切取（但MIDP1.0）不支持
	 * @param img 被切图片
	 * @param tile_x 正切x
	 * @param tile_y 正切y
	 * @param tile_w 正切宽
	 * @param tile_h 正切高
	 * @param transform 正切角度
	 * @param x 坐标系x
	 * @param y 坐标系y
	 * @param anchor锚点
	 * @return
	 */
	public static final Image getRegionImageMIDP1_0(Image img, int tile_x, int tile_y, int tile_w,
			int tile_h, int transform, int x, int y, int anchor) {
		int[] data = new int[tile_w * tile_h];
		img.getRGB(data, 0, tile_w, tile_x, tile_y, tile_w, tile_h);

		for (int i = 0; i < tile_h; i++) {
			for (int j = 0; j < tile_w / 2; j++) {
				int temp;
				temp = data[j + i * tile_w];
				data[j + i * tile_w] = data[tile_w - 1 - j + i * tile_w];
				data[tile_w - 1 - j + i * tile_w] = temp;
			}
		}

		return Image.createRGBImage(data, tile_w, tile_h, true);
	}

	public static final void createCutImage() {}
}
