/*
 * Running out of time on stage 1 loses, and left soft restarts stage 1 with score 0 and time 240.
 * Clearing the board wins, and left soft goes to stage 2 with an 8-wide map, the bg1_3 background
 * and the score kept in savePreScore. Clearing stage 9 sets game state 2. A second test checks
 * that tiles fall into a cleared pair.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StagesTest {
	private static void clearBoard(int[][] map) {
		for (int i = 1; i <= 8; i++)
			for (int j = 1; j <= 5; j++)
				map[i][j] = -100;
	}

	@Test
	public void loseRestartsWinGoesOnAndStageNineWinsAll() throws Exception {
		Game.startBoard(0);
		Game.pairBoard();
		Game.set("Body", "score", 50);
		Game.set("Body", "timeLength", 1);
		Game.until(() -> Game.num("Body", "curGameState") == 1);
		Game.press(Game.LEFT_SOFT);
		assertEquals(-1, Game.num("Body", "curGameState"));
		assertEquals(0, Game.num("Body", "score"));
		assertEquals(1, Game.num("Body", "stage"));
		assertEquals(240, Game.num("Body", "timeLength"));

		Game.set("Body", "score", 80);
		clearBoard(Game.map());
		Game.until(() -> Game.num("Body", "curGameState") == 0);
		Game.press(Game.LEFT_SOFT);
		assertEquals(2, Game.num("Body", "stage"));
		assertEquals(8, Game.map()[0].length);
		assertEquals("bg1_3", ((String[]) Game.get("Load", "imgName"))[9]);
		assertEquals(80, Game.num("Body", "savePreScore"));

		Game.set("Body", "stage", 9);
		int[][] map = Game.map();
		for (int i = 1; i < map.length - 1; i++)
			for (int j = 1; j < map[i].length - 1; j++)
				map[i][j] = -100;
		Game.until(() -> Game.num("Body", "curGameState") == 2);
	}

	@Test
	public void gravityPullsTilesIntoClearedCells() throws Exception {
		Game.startBoard(0);
		int[][] map = Game.pairBoard();
		// With diamondGoState set to 1, the linked pair's cells are expected to be refilled from
		// above.
		Game.set("Body", "diamondGoState", (byte) 1);
		int above = map[3][2];
		Game.touch(4, 2);
		Game.touch(4, 3);
		// the tiles above the cleared pair fall one row
		Game.until(() -> map[4][2] == above && map[1][2] == -100);
	}
}
