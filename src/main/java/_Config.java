/** 
 *控键方面设置
 */
public interface _Config {

	/**
	 * Negative values are the key codes that handsets report for the directional, soft and select
	 * keys.
	 */
	public static final byte KEY_LEFT = -3; //左键
	public static final byte KEY_RIGHT = -4; //右键
	public static final byte KEY_UP = -1; //上键
	public static final byte KEY_DOWN = -2; //下键
	public static final byte KEY_LEFTSOFT = -6; //左软键
	public static final byte KEY_RIGHTSOFT = -7; //右软键
	public static final byte KEY_FIRE = -5; //中间确定键
	
	/**
	 * These match the Canvas codes, which are the character codes of '0' to '9', '*' (42) and '#'
	 * (35).
	 */
	public static final byte NUM0 = 48; //数字0
	public static final byte NUM1 = 49; //数字1
	public static final byte NUM2 = 50; //数字2
	public static final byte NUM3 = 51; //数字3
	public static final byte NUM4 = 52; //数字4
	public static final byte NUM5 = 53; //数字5
	public static final byte NUM6 = 54; //数字6
	public static final byte NUM7 = 55; //数字7
	public static final byte NUM8 = 56; //数字8
	public static final byte NUM9 = 57; //数字9
	public static final byte STAR  = 42; //* 号键
	public static final byte POUND = 35; //# 号键
	
	/**
	 * _ClientPay declares its own static SCREEN_W and SCREEN_H, which hide these values inside
	 * that class.
	 */
	public static final int SCREEN_W = 240; //屏幕宽
	public static final int SCREEN_H = 320; //屏幕高
	
}
