/*
 * Ends stage 1 with score 0: no name entry opens, the main menu returns in state 0, and mode "0"
 * stores stage 1 with score 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LowScoreTest {
	@Test
	public void aLowScoreSavesTheStageAndShowsTheMenu() throws Exception {
		Game.endStage(0);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 1 && Game.num("Menu", "MenuState") == 0);
		assertFalse((Boolean) Game.get("Body", "input"));
		assertArrayEquals(new int[] { 1, 0 }, ((int[][]) Game.call("Body", "readStageAndScore", "0"))[0]);
	}
}
