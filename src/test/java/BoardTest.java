/*
 * For each of the three modes, starts a board and checks that stage 1 is a 10 by 7 grid with -100
 * on its border. It also checks that each kind (16, 16 or 32 by mode) appears an even number of
 * times inside, and that the mode's image is loaded, at index 5 for mode 1 and 6 otherwise.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest {
	@Test
	public void eachModeBuildsStageOneAsEightByFivePairs() throws Exception {
		int[] kinds = { 16, 16, 32 };
		for (int mode = 0; mode < 3; mode++) {
			Game.startBoard(mode);
			assertEquals(mode, Game.num("Body", "GAME_MODE"));
			assertEquals(1, Game.num("Body", "stage"));
			int[][] map = Game.map();
			assertEquals(10, map.length);
			assertEquals(7, map[0].length);
			int[] count = new int[kinds[mode]];
			for (int i = 0; i < 10; i++)
				for (int j = 0; j < 7; j++) {
					boolean inside = i >= 1 && i <= 8 && j >= 1 && j <= 5;
					if (inside)
						count[map[i][j]]++;
					else
						assertEquals(-100, map[i][j]);
				}
			for (int c : count)
				assertEquals(0, c % 2);
			assertNotNull(((Object[]) Game.get("Load", "img"))[mode == 1 ? 5 : 6]);
		}
	}
}
