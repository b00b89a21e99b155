/*
 * Selects main menu entry 6, then waits for Screen's running flag to clear and for MainMIDlet to
 * stop being the current MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitDestroysTheMidlet() throws Exception {
		Game.start();
		Game.chooseSound(false);
		Class<?> screen = Game.type("Screen");
		Game.openEntry(6);
		Game.until(() -> !screen.getField("running").getBoolean(null));
		Game.until(() -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("MainMIDlet"));
	}
}
