/*
 * Opens the help entry from the main menu through Game, checks that each wrapped line fits 220
 * pixels of the game's font, then scrolls it and leaves with the right soft key.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Test;

public class HelpTest {
	@Test
	public void helpIsWrappedScrollsLineByLineAndReturns() throws Exception {
		Game.start();
		Game.chooseSound(false);
		Game.openEntry(4);
		Game.until(() -> Game.num("Menu", "MenuState") == 4 && Game.num("Multilines", "lenMax") > 0);
		String[] lines = (String[]) Game.get("Multilines", "content");
		Object font = Game.get("Util", "font");
		Method width = font.getClass().getMethod("stringWidth", String.class);
		for (String line : lines)
			assertTrue(line, (Integer) width.invoke(font, line) <= 220);
		// Highest scroll step: the line count less one screen of lenMax lines.
		int last = lines.length - Game.num("Multilines", "lenMax");
		assertTrue(last > 0);

		Game.press(Game.DOWN);
		assertEquals(1, Game.num("Multilines", "step"));
		// From step 1, the first UP reaches 0 and the second wraps to last.
		Game.press(Game.UP);
		Game.press(Game.UP);
		assertEquals(last, Game.num("Multilines", "step"));
		// DOWN at last wraps back to 0.
		Game.press(Game.DOWN);
		assertEquals(0, Game.num("Multilines", "step"));
		Game.press('0');
		assertEquals(0, Game.num("Multilines", "moveMode"));

		Game.press(Game.RIGHT_SOFT);
		assertEquals(-1, Game.num("Menu", "MenuState"));
	}
}
