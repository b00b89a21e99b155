/*
 * Checks a running board's pause: while paused, digit keys change the stroke and fill settings and
 * hide the bars, and 5 puts x back to 0. Pound then resumes the board and star clears every bar
 * flag. The MIDlet's pauseApp pauses the board and stops the player, and startApp restarts the
 * player on the track bg1.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
	/**
	 * Reads the show flag of bar i from Body.on_off, indexed top, bottom, left, right, as the key
	 * loop below relies on.
	 */
	private static boolean bar(int i) throws Exception {
		return ((boolean[]) Game.get("Body", "on_off"))[i];
	}

	@Test
	public void pauseKeysChangeTheBoardAndHidingPausesIt() throws Exception {
		Game.start();
		Game.chooseSound(true);
		Game.startBoard(0);
		Game.press('#');
		assertTrue((Boolean) Game.get("Body", "pause"));
		int style = Game.num("Body", "strokeStyle");
		Game.press('1');
		assertNotEquals(style, Game.num("Body", "strokeStyle"));
		int color = Game.num("Body", "strokeStyleColor");
		Game.press('7');
		assertNotEquals(color, Game.num("Body", "strokeStyleColor"));
		boolean fill = (Boolean) Game.get("Body", "fillBackground");
		Game.press('3');
		assertNotEquals(fill, Game.get("Body", "fillBackground"));
		color = Game.num("Body", "fillBackgroundColor");
		Game.press('9');
		assertNotEquals(color, Game.num("Body", "fillBackgroundColor"));
		// keys 2, 8, 4 and 6 hide the top, bottom, left and right bars
		char[] keys = { '2', '8', '4', '6' };
		for (int i = 0; i < 4; i++) {
			Game.press(keys[i]);
			assertFalse(bar(i));
		}

		// The key is held through the display access rather than pressed once, so the board keeps
		// moving until x is positive before the release.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Game.RIGHT);
		Game.until(() -> Game.num("Body", "x") > 0);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(Game.RIGHT);
		Game.press('5');
		assertEquals(0, Game.num("Body", "x"));

		Game.press('#');
		assertFalse((Boolean) Game.get("Body", "pause"));
		boolean[] bars = (boolean[]) Game.get("Body", "on_off");
		// Every flag is set true first, so the star press is seen to clear each one.
		java.util.Arrays.fill(bars, true);
		Game.press('*');
		assertArrayEquals(new boolean[4], bars);

		assertEquals(Game.STARTED, Game.playerState());
		MIDletBridge.getMIDletAccess().pauseApp();
		assertTrue((Boolean) Game.get("Body", "pause"));
		assertNotEquals(Game.STARTED, Game.playerState());
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(Game.STARTED, Game.playerState());
		assertEquals("bg1", Game.get("Audio", "currenMusic"));
	}
}
