/*
 * MIDlet entry point that keeps the running instance in a static field, through which other
 * classes read application properties, send platform requests and quit. startApp initialises Logo,
 * Screen and _ClientPay on the first start and calls Screen's showNotify on a resume; pauseApp
 * calls hideNotify.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MainMIDlet extends MIDlet {
	public static MainMIDlet instance = null;

	protected void destroyApp(boolean des) throws MIDletStateChangeException {
	}

	protected void pauseApp() {
		if (Screen.instance != null)
			Screen.instance.hideNotify();
	}

	protected void startApp() throws MIDletStateChangeException {

		Displayable cur = Display.getDisplay(this).getCurrent();

		if (cur == null || MainMIDlet.instance == null) {
			// Must be set before Logo.init, which calls getProperty through this instance.
			MainMIDlet.instance = this;

			Logo.init();
			Screen.init(Display.getDisplay(this));
			_ClientPay.init();

		} else {

			Screen.instance.showNotify();
		}
	}

	public static final void quitApp() {
		try {
			// Stops the Screen loop flag and reloads audio before the MIDlet destroys itself.
			Screen.running = false;
			Audio.reloadAudio();
			MainMIDlet.instance.destroyApp(false);
			MainMIDlet.instance.notifyDestroyed();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	public static final String getProperty(String key) {
		return MainMIDlet.instance.getAppProperty(key);
	}

	public static final void sendPlatformRequest(String req) {
		try {
			MainMIDlet.instance.platformRequest(req);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
