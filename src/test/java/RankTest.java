/*
 * Opens the rank board from menu entry 2 and checks its three boards: each has 11 rows all named
 * for that board, with scores strictly falling. Right moves from board 0 to 1, two lefts wrap from
 * 1 through 0 to 2, and right soft passes through screen state 3 back to the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RankTest {
	@Test
	public void threeSeededBoardsSwitchAndWrapThenReturn() throws Exception {
		Game.start();
		Game.chooseSound(false);
		Game.openEntry(2);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 1 && Game.num("Menu", "MenuState") == 2);
		assertBoard("白囧");
		Game.press(Game.RIGHT);
		assertEquals(1, Game.num("Menu", "rankMode"));
		assertBoard("彩囧");
		Game.press(Game.LEFT);
		Game.press(Game.LEFT);
		assertEquals(2, Game.num("Menu", "rankMode"));
		assertBoard("囧囧");

		Game.press(Game.RIGHT_SOFT);
		assertEquals(3, Game.num("Screen", "GAME_STATE"));
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 1 && Game.num("Menu", "MenuState") == -1);
	}

	private static void assertBoard(String name) throws Exception {
		String[][] rows = (String[][]) Game.get("Menu", "nameAndScore");
		assertEquals(11, rows.length);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(name, rows[i][0]);
			if (i > 0)
				assertTrue(Integer.parseInt(rows[i - 1][1]) > Integer.parseInt(rows[i][1]));
		}
	}
}
