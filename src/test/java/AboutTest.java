/*
 * Opens main menu entry 5 and checks that its text holds the game's name and version, then that
 * the right soft key returns the menu to state -1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AboutTest {
	@Test
	public void aboutShowsNameAndVersionAndReturns() throws Exception {
		Game.start();
		Game.chooseSound(false);
		Game.openEntry(5);
		Game.until(() -> Game.num("Menu", "MenuState") == 5);
		String text = String.join("\n", (String[]) Game.get("Multilines", "content"));
		assertTrue(text, text.contains("JiongLink") && text.contains("1.0.0"));
		Game.press(Game.RIGHT_SOFT);
		assertEquals(-1, Game.num("Menu", "MenuState"));
	}
}
