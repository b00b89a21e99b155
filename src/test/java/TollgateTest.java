/*
 * With nothing saved, fire on the saved-stage list leaves the menu showing. After sixteen stages
 * are saved for mode 0, left selects mode 0 and lists them, and fourteen downs scroll the view.
 * Fire then continues stage 15 with its score of 1500 and the same written data as when it was
 * saved.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TollgateTest {
	@Test
	public void savedStagesListScrollAndContinue() throws Exception {
		Game.start();
		Game.chooseSound(false);
		Game.openEntry(1);
		Game.until(() -> Game.num("Menu", "MenuState") == 1);
		assertNull(Game.get("Menu", "tollgate"));
		Game.press(Game.FIRE);
		Thread.sleep(300);
		assertEquals(1, Game.num("Screen", "GAME_STATE"));

		// sixteen stages saved for mode 0 as a game saves them, one record a stage
		byte[] saved = null;
		for (int stage = 1; stage <= 16; stage++) {
			Game.call("Body", "loadStage", stage, stage * 100);
			Game.call("Body", "saveTollgate", "0");
			if (stage == 15)
				saved = (byte[]) Game.call("Body", "getWriteData");
		}
		Game.press(Game.LEFT);
		assertEquals(0, Game.num("Menu", "tollgateMode"));
		int[][] list = (int[][]) Game.get("Menu", "tollgate");
		assertEquals(16, list.length);
		assertArrayEquals(new int[] { 15, 1500 }, list[14]);

		// Fourteen downs move the flag from 0 to 14; the view then starts at row 1, with the flag
		// at row 13 within it.
		for (int i = 0; i < 14; i++)
			Game.press(Game.DOWN);
		assertEquals(14, Game.num("Menu", "tollgateFlag"));
		assertEquals(1, Game.num("Menu", "startShow"));
		assertEquals(13, Game.num("Menu", "flagShow"));

		Game.call("Body", "loadStage", 1, 0);
		Game.press(Game.FIRE);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 2);
		assertEquals(0, Game.num("Body", "GAME_MODE"));
		assertEquals(1500, Game.num("Body", "score"));
		assertArrayEquals(saved, (byte[]) Game.call("Body", "getWriteData"));
	}
}
