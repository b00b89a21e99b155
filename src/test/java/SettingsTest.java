/*
 * Opens the settings menu and checks that each toggle acts at once. Fire on the sound item stops
 * the player, then restarts the title music. The next two items change strokeStyle and
 * fillBackground, and the cursor wraps from item 2 down to 0 and back up to 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest {
	@Test
	public void togglesTakeEffectAtOnceAndWrap() throws Exception {
		Game.start();
		Game.chooseSound(true);
		Game.openEntry(3);
		Game.until(() -> Game.num("Menu", "MenuState") == 3);
		assertEquals(0, Game.num("Body", "strokeStyle"));
		assertTrue((Boolean) Game.get("Body", "fillBackground"));

		Game.press(Game.FIRE);
		assertFalse((Boolean) Game.get("Audio", "sound"));
		assertNotEquals(Game.STARTED, Game.playerState());
		Game.press(Game.FIRE);
		assertTrue((Boolean) Game.get("Audio", "sound"));
		assertEquals("title", Game.get("Audio", "currenMusic"));
		assertEquals(Game.STARTED, Game.playerState());

		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertEquals(1, Game.num("Body", "strokeStyle"));
		Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		assertFalse((Boolean) Game.get("Body", "fillBackground"));
		Game.press(Game.DOWN);
		assertEquals(0, Game.num("Menu", "setFlag"));
		Game.press(Game.UP);
		assertEquals(2, Game.num("Menu", "setFlag"));
	}
}
