import static org.junit.Assert.*;

import org.junit.Test;

public class FacesTest {
	@Test
	public void fastClearsBuildAComboAndEqualFacesScore() throws Exception {
		Game.startBoard(0);
		int[][] map = Game.pairBoard();
		Game.until(() -> Game.num("Body", "timeLength") < 240);
		int[][] cells = { { 1, 1 }, { 1, 2 }, { 1, 3 }, { 1, 4 }, { 2, 2 }, { 2, 3 } };
		for (int k = 0; k < cells.length; k += 2) {
			int[] a = cells[k], b = cells[k + 1];
			Game.touch(a[0], a[1]);
			Game.touch(b[0], b[1]);
			Game.until(() -> map[a[0]][a[1]] == -100 && map[b[0]][b[1]] == -100);
		}
		// 5, then the combo bonuses (2 - 1) * 5 - 2 and (3 - 1) * 5 - 3
		assertEquals(3, Game.num("Body", "caromTimes"));
		assertEquals(15, Game.num("Body", "score"));
		boolean shown = false;
		for (int[] popup : (int[][]) Game.get("Body", "caromShow"))
			shown |= popup[0] == 2 && popup[1] == 2 && popup[2] > 0;
		assertTrue(shown);
		// the first two speed faces (face 0) settle side by side, flash and score 6 each
		Game.until(() -> Game.num("Body", "score") == 27);
	}
}
