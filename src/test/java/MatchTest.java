/*
 * Plays on a pair board, where cell (i,j) holds kind ((i-1)*5+j-1)/2%16.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest {
	@Test
	public void cursorWrapsAndEqualJoinedTilesClear() throws Exception {
		Game.startBoard(0);
		int[][] map = Game.pairBoard();
		assertEquals(5, Game.num("Body", "cursorRow"));
		assertEquals(3, Game.num("Body", "cursorCol"));
		// From column 3, three left presses go 2, 1 and then wrap to 5; '6' then wraps 5 to 1.
		for (int i = 0; i < 3; i++)
			Game.press(Game.LEFT);
		assertEquals(5, Game.num("Body", "cursorCol"));
		Game.press('6');
		assertEquals(1, Game.num("Body", "cursorCol"));
		// From row 5, five presses of '2' go 4, 3, 2, 1 and wrap to 8; DOWN then wraps 8 to 1.
		for (int i = 0; i < 5; i++)
			Game.press('2');
		assertEquals(8, Game.num("Body", "cursorRow"));
		Game.press(Game.DOWN);
		assertEquals(1, Game.num("Body", "cursorRow"));

		// (1,1) and (1,2) hold kind 0, selected by keys
		Game.press(Game.FIRE);
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		Game.until(() -> map[1][1] == -100 && map[1][2] == -100);
		assertEquals(5, Game.num("Body", "score"));
		// The clear scores 5, and the clock stays above 225.
		assertTrue(Game.num("Body", "timeLength") > 225);
	}

	@Test
	public void unequalOrBlockedTilesClearNothingAndAddAPenaltyFace() throws Exception {
		Game.startBoard(0);
		int[][] map = Game.pairBoard();
		map[3][3] = 15;
		map[6][3] = 15;
		Game.until(() -> Game.num("Body", "timeLength") < 240);
		// (1,3) holds kind 1 and (2,2) holds kind 3, so they differ. The kind-15 pair at (3,3) and
		// (6,3) has full rows between them, so no route joins it. Each failed pair adds a face
		// from 10 to 15 and leaves the score at 0.
		int[][][] pairs = { { { 1, 3 }, { 2, 2 } }, { { 3, 3 }, { 6, 3 } } };
		for (int[][] pair : pairs) {
			Game.touch(pair[0][0], pair[0][1]);
			Game.touch(pair[1][0], pair[1][1]);
			Thread.sleep(700);
			assertTrue(map[pair[0][0]][pair[0][1]] >= 0 && map[pair[1][0]][pair[1][1]] >= 0);
			assertEquals(-1, Game.num("Body", "secondSelRow"));
			Game.set("Body", "firstSelRow", -1);
		}
		int penalties = 0;
		for (byte face : (byte[]) Game.get("Body", "face"))
			if (face >= 10 && face <= 15)
				penalties++;
		assertEquals(2, penalties);
		assertEquals(0, Game.num("Body", "score"));
	}
}
