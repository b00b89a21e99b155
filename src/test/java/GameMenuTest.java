/*
 * Walks the in-game menu that the left soft key opens. The first entry resumes play, and the
 * second restarts, clearing the score and a lightning still playing. The third, fourth and fifth
 * entries open menu states 2, 3 and 4 and return to the game menu. The last entry leaves for the
 * main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameMenuTest {
	private static void choose() throws Exception {
		Game.press(Game.FIRE);
	}

	/**
	 * Selects the current entry, waits for its state, goes back with the right soft key and moves
	 * down one entry, so calls must follow menu order.
	 */
	private static void openAndReturn(int menuState) throws Exception {
		choose();
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 2 && Game.num("Menu", "MenuState") == menuState);
		Game.press(Game.RIGHT_SOFT);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 2 && Game.num("Menu", "MenuState") == -1);
		assertTrue((Boolean) Game.get("Body", "function"));
		Game.press(Game.DOWN);
	}

	@Test
	public void backRestartRankSettingsHelpAndExitWork() throws Exception {
		Game.startBoard(0);
		Game.press(Game.LEFT_SOFT);
		assertTrue((Boolean) Game.get("Body", "function") && (Boolean) Game.get("Body", "pause"));
		choose();
		Game.until(() -> !(Boolean) Game.get("Body", "function") && !(Boolean) Game.get("Body", "pause"));

		// restart while a linked pair's lightning still plays
		Game.set("Body", "score", 30);
		Game.pairBoard();
		Game.touch(1, 1);
		Game.touch(1, 2);
		Game.press(Game.LEFT_SOFT);
		assertTrue((Boolean) Game.get("Body", "lightning"));
		Game.press(Game.DOWN);
		choose();
		Game.until(() -> !(Boolean) Game.get("Body", "function"));
		assertEquals(0, Game.num("Body", "score"));
		assertFalse((Boolean) Game.get("Body", "lightning"));

		Game.press(Game.LEFT_SOFT);
		Game.press(Game.DOWN);
		openAndReturn(2);
		openAndReturn(3);
		// help opens at its top, however far a text was scrolled before
		Game.set("Multilines", "step", 3);
		openAndReturn(4);
		assertEquals(0, Game.num("Multilines", "step"));

		// Before leaving, mode "0" has no saved record; after leaving, it holds stage 1 with score
		// 0.
		assertNull(Game.call("Body", "readStageAndScore", "0"));
		choose();
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 1 && Game.num("Menu", "MenuState") == 0);
		assertArrayEquals(new int[] { 1, 0 }, ((int[][]) Game.call("Body", "readStageAndScore", "0"))[0]);
	}
}
