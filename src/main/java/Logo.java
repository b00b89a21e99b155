/*
 * Runs the startup splash in three stages: logo1 for a set number of frames, then logo2 drawn with
 * a wave reveal, then a sound on/off prompt. init builds the sine table and loads only the image
 * of the starting stage, which the application property "showState" can override. drawLogo counts
 * frames down and, at each change of stage, drops the old image and loads the next. keyPressedLogo
 * ignores keys until the prompt stage; there either choice sets Audio.sound and starts loading the
 * menu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Logo implements _Config {
	private static byte logoFrame = 0;

	private static Image logo1 = null;// logo1 图片
	private static Image logo2 = null;// logo2 图片
	private static Image iAudio_yn = null;// iAudio_yn 图片

	private static int BACK_COLOR = 0xFFFFFF;// 背景色

	/**
	 * Frame counts per stage, each lowered once per drawLogo call.
	 */
	private static int logo1ShowTime = 20, logo2ShowTime = 40;// 显示时间

	private static final byte showLogo1 = 0;// 显示手机游龙logo
	private static final byte showLogo2 = 1;// 显示游戏的logo
	private static byte showState;// logo显示标识

	static {
		Logo.showState = Logo.showLogo1;
	}

	public static final void init() {

		Logo.effect_init();

		// 游戏状态
		Screen.GAME_STATE = Screen.GAME_LOGO;

		String value = MainMIDlet.getProperty("showState");
		if (value != null && !value.equals("")) {
			// A value of 0 or 1 starts at that logo and any other number goes straight to the
			// prompt; text that is not a number makes Byte.parseByte throw NumberFormatException.
			Logo.showState = Byte.parseByte(value);
		}

		switch (Logo.showState) {
		case showLogo1:
			Logo.logo1 = Util.loadImageAtOtherPackage("/logo/logo1.png");
			break;
		case showLogo2:
			Logo.logo2 = Util.loadImageAtOtherPackage("/logo/logo2.png");
			break;
		default:
			Logo.iAudio_yn = Util.loadImageAtOtherPackage("/logo/sound.png");
			break;
		}
	}

	public static final void drawLogo(Graphics g) {
		g.setColor(Logo.BACK_COLOR);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		switch (Logo.showState) {
		case showLogo1:
			g.drawImage(Logo.logo1, ((SCREEN_W - Logo.logo1.getWidth()) >> 1),
					((SCREEN_H - Logo.logo1.getHeight()) >> 1), 0);

			// The change happens exactly when the counter reaches 0, so 20 gives 20 frames of
			// logo1.
			Logo.logo1ShowTime -= 1;
			if (Logo.logo1ShowTime == 0) {
				Logo.showState = Logo.showLogo2;
				Logo.logo1 = null;
				Logo.logo2 = Util.loadImageAtOtherPackage("/logo/logo2.png");
			}
			break;
		case showLogo2:
			// logoFrame rises by one per frame up to 25, so the reveal runs for 25 frames with
			// speed 25 and then holds the full image.
			Logo.drawEffect(g, Logo.logoFrame < 25 ? ++Logo.logoFrame : 25, 25, true, Logo.logo2,
					((SCREEN_W - Logo.logo2.getWidth()) >> 1), ((SCREEN_H - Logo.logo2.getHeight()) >> 1),
					3);

			Logo.logo2ShowTime -= 1;
			if (Logo.logo2ShowTime == 0) {
				Logo.logo2 = null;
				// -1 matches neither logo case, which selects the prompt branch in both switch
				// statements.
				Logo.showState = -1;
				Logo.iAudio_yn = Util.loadImageAtOtherPackage("/logo/sound.png");
			}
			break;
		default:
			Logo.logo1ShowTime = Logo.logo2ShowTime = 0;

			g.drawImage(Logo.iAudio_yn, (SCREEN_W - Logo.iAudio_yn.getWidth()) >> 1,
					((SCREEN_H - Logo.iAudio_yn.getHeight()) >> 1), 0);

			Util.drawImage(g, Logo.iAudio_yn, 2, 318 - Logo.iAudio_yn.getHeight(),
					Logo.iAudio_yn.getWidth() / 7, Logo.iAudio_yn.getHeight(), 0, 0);

			Util.drawImage(g, Logo.iAudio_yn, 238 - Logo.iAudio_yn.getWidth() / 7,
					318 - Logo.iAudio_yn.getHeight(), Logo.iAudio_yn.getWidth() / 7,
					Logo.iAudio_yn.getHeight(), -Logo.iAudio_yn.getWidth() / 7 + 1, 0);
			break;
		}
	}

	/**
	 * Keys act only on the sound prompt. Both choices set Audio.sound and then load the menu with
	 * target state GAME_MENU.
	 */
	public static final void keyPressedLogo() {
		switch (Logo.showState) {
		case showLogo1:
		case showLogo2:
			break;
		default:
			switch (Screen.pKeyCode) {
			case KEY_FIRE:
			case KEY_LEFTSOFT:
			case NUM5:
				Audio.sound = true;
				Load.setStructState(Load.L_MENU, Screen.GAME_MENU);
				break;
			case KEY_RIGHTSOFT:
				Audio.sound = false;
				Load.setStructState(Load.L_MENU, Screen.GAME_MENU);
				break;
			}
		}
	}

	public static short[] Lsin = null;

	public static boolean UD_or_LR = false;
	public static short all_angle = 360;// 角度总数

	public static final void effect_init() {
		Logo.UD_or_LR = true;
		final int SMAX = 1024;
		Logo.Lsin = new short[Logo.all_angle];
		// Fills a sine table scaled by 1024 for whole degrees with an integer recurrence and no
		// floating point. p1 = 3600000 / 2 / 31415 = 57, the degrees per radian, and p2 starts at
		// 1024 * 57.
		int p1 = Logo.all_angle * 10000 / 2 / 31415, p2 = SMAX * p1;
		int i, low, high = 0;
		for (i = 0; i < Logo.all_angle; i++) {
			low = high / p1;
			Logo.Lsin[i] = (short) low;
			p2 -= low;
			high += p2 / p1;
		}
		// Overrides entries 180 and 270 with exact values in place of the values the recurrence
		// accumulated.
		Logo.Lsin[180] = 0;
		Logo.Lsin[270] = -SMAX;
	}

	// i在0--360之间
	public static final short Lsin(int i) {
		// % keeps the sign, so callers must pass a non-negative angle.
		i %= 360;
		return Logo.Lsin[i];
	}

	/**
	 * Draws the image one row (or column) at a time through a 1 px clip. Each slice is centred and
	 * widened by effect_count/effect_speed, and it is shifted by a sine wave whose amplitude falls
	 * to zero as count reaches speed. For width 200, count 5 and speed 25, the slice is 40 px and
	 * the amplitude 200*20/100 = 40.
	 */
	private static final void drawEffect(Graphics g, int effect_count, int effect_speed, boolean ld_or_ud, Image image,
			int x, int y, int effect_angle) {
		int src_width, src_hight;
		if (ld_or_ud == Logo.UD_or_LR) {
			src_width = image.getWidth();
			src_hight = image.getHeight();
		} else {
			src_width = image.getHeight();
			src_hight = image.getWidth();
		}
		int begin_src_x = src_width / 2;
		int begin_src_y = src_hight;
		int sliceLen = src_width * effect_count / effect_speed;
		int amplitude = src_width * (effect_speed - effect_count) / (effect_speed * 4);
		int angle = 360 * effect_count / effect_speed;
		// Spreads effect_angle sine periods over the image height; for example, 3 periods over 120
		// rows is 9 degrees per row.
		int angle_over = 360 * effect_angle / begin_src_y;

		int shift;
		for (int i = 0; i < begin_src_y; i++) {
			// Lsin is scaled by 1024, so >> 10 turns amplitude times sine into pixels.
			shift = amplitude * Logo.Lsin(angle) >> 10;
			if (ld_or_ud == Logo.UD_or_LR) {
				g.setClip(x + begin_src_x - sliceLen / 2 + shift, y + i - shift, sliceLen, 1);
				g.drawImage(image, x + shift, y - shift, 0);
			} else {
				g.setClip(x + i - shift, y + begin_src_x - sliceLen / 2 + shift, 1, sliceLen);
				g.drawImage(image, x - shift, y + shift, 0);
			}
			angle += angle_over;
		}
	}
}
