/*
 * Runs the game as a full-screen canvas that drives one loop thread and passes each paint,
 * per-frame update, key press and pointer event to the Menu, Body, Logo or Load module chosen by
 * the static GAME_STATE. init must be called first: it creates the single instance, shows it and
 * starts the thread that runs run(). Each loop pass calls update, requests a repaint, then waits
 * until FRAME_TIME milliseconds have passed since the pass began. The payment layer is drawn over
 * every state and gets first claim on key presses.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * Title: 游戏窗口类
 * </p>
 * <p>
 * 实现了游戏主类
 * 作为游戏的显示窗口和游戏的运行主体
 */
public final class Screen extends Canvas implements _Config, Runnable {
	public static Screen instance = null;// 窗口实例
	
	public static int keyMode = -1;		// 按键模式
	public static final int PRESSED_MODE = 10000; // 点击模式
	public static final int RELEASED_MODE = 20000;// 释放模式
	/**
	 * Key presses and releases are handled only while this is true.
	 */
	public static boolean keyboardLock = true;	// 键盘可用

	public static int pKeyCode,			// 按下的键位
					 rKeyCode,			// 松开的键
					 pTimes;			//统计帧数
	
	public static boolean running = true; // 是否运行
	
	private static Thread thread = null;	// 线程
	
	/**
	 * Minimum length of one loop pass in milliseconds; at 100 the loop makes at most about ten
	 * passes a second.
	 */
	public static int FRAME_TIME = 100;		// 目标时常
	
	public static final byte GAME_NONE = -1, 		// 空no
									 GAME_LOGO = 0, 	//LOGO
									 GAME_MENU = 1, 	//菜单
									 GAME_BODY = 2, 	//主体
									 GAME_LOADING = 3;  	//载入
	 
	public static byte GAME_STATE = GAME_MENU; 	//游戏状态 

	/**
	 * 初始化
	 * @param display显示
	 */
	public static final void init(Display display) {
		instance = new Screen();
		instance.setFullScreenMode(true);
		display.setCurrent(instance);

		thread = new Thread(instance);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
		
		// Only in the menu state does Load receive its menu setting at startup.
		if(GAME_STATE == GAME_MENU)
			Load.setStructState(Load.L_MENU, GAME_MENU);
	}
	
	/**
	 * 绘制
	 * 根据相应的状态执行各自界面的绘制
	 */
	protected final void paint(Graphics g) {
		pTimes++;
		g.setFont(Util.font);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		
		//使用白色清屏
		g.setColor(0xffffff);
		// Clearing the whole screen to white each frame means every state draws onto a blank
		// screen.
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		switch (GAME_STATE) {
		case GAME_MENU:// 菜单界面
			Menu.paint(g);
			break;
		case GAME_BODY:// 游戏主体
			Body.paint(g);
			break;
		case GAME_LOGO: // 绘制一个LOGO界面
			Logo.drawLogo(g);
			break;
		case GAME_LOADING:// 加载界面
			Load.drawLoading(g);
			break;
		default:
			break;
		}
	    // Drawn after the state's screen, so the payment layer always appears on top.
	    _ClientPay.paint(g); //绘制支付
	}

	/**
	 * 更新,用户数据更新
	 */
	protected static final void update() {
		// Only the body and loading states have per-frame logic; the other states change only
		// through input.
		switch (GAME_STATE) {
			case GAME_BODY:
				Body.update();
				break;
			case GAME_LOADING:
				Load.dataLoading();
				break;
		}
	}
	
	/**
	 * 按下
	 */
	protected final void keyPressed(int keyCode) {
		if (keyboardLock) {
			// 判断计费系统绘制
			if (_ClientPay.keyPressed(keyCode)) {
				return;
			}

			pKeyCode = keyCode;
			keyMode = PRESSED_MODE;
			switch (GAME_STATE) {
			case GAME_MENU:
				Menu.keyPressed();
				break;
			case GAME_BODY:
				Body.keyPressed();
				break;
			case GAME_LOGO:
				Logo.keyPressedLogo();
				break;
			}
		}
	}
		
	/**
	 * 松开
	 */
	protected final void keyReleased(int keyCode) {
		if (keyboardLock) {
			rKeyCode = keyCode;
			keyMode = RELEASED_MODE;
			switch (GAME_STATE) {
			case GAME_MENU:
				Menu.keyReleased();
				break;
			case GAME_BODY:
				Body.keyReleased();
				
				break;

			}
		}
	}

	protected final void pointerPressed(int x, int y) {
		switch (GAME_STATE) {
		case GAME_BODY:
			Body.pointerPressed(x, y);
			break;
		default:
			break;
		}
	}

	protected final void pointerReleased(int x, int y) {
		switch (GAME_STATE) {
		case GAME_BODY:
			Body.pointerReleased(x, y);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示通知
	 */
	protected final void showNotify() {
		Audio.startAudio();
	}

	/**
	 * 隐藏通知
	 */
	protected final void hideNotify() {
		Audio.stopAudio();
		if (GAME_STATE == GAME_BODY)
			Body.pause = true;
	}

	/**
	 * 渲染方法
	 */
	public static final void render() {
		instance.repaint();
		// Blocks until the pending paint has finished, unlike the plain repaint in run.
		instance.serviceRepaints();
	}
	
	public final void run() {
		while (running) {
			long start_time = System.currentTimeMillis();
			
			update();
			
			this.repaint();
			
			int i = 0;
			long end_time = System.currentTimeMillis();
			// Mostly spins, sleeping 10 ms only when i is a multiple of 16; i starts at 0, so the
			// first check that still needs waiting sleeps.
			while (end_time - start_time < FRAME_TIME) {
				end_time = System.currentTimeMillis();
				if ((i & 0xf) == 0) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				i++;
			}
			Thread.yield();
		}
	}
}
