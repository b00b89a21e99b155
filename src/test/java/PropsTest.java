/*
 * Checks props on a paired board. Linking a good-prop pair adds a prop, and keys 1, 3, 7, 9 and 0
 * each use one. Bad props written into the map fire their effects, and a prop hint opens once and
 * closes with pound. The helpers read prop counts, wait out a prop's falling effect and count tile
 * kinds, so the checks compare the map before and after.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class PropsTest {
	private static short prop(int type) throws Exception {
		return ((short[]) Game.get("Body", "props"))[type];
	}

	/** Presses a prop key and waits until the falling icon has applied its effect. */
	private static void use(char key) throws Exception {
		Game.press(key);
		assertNotEquals(-1, Game.num("Body", "propsUsedValue"));
		Game.until(() -> Game.num("Body", "propsUsedValue") == -1 && !(Boolean) Game.get("Body", "lightning"));
	}

	/**
	 * Counts each non-negative cell by its value; negative cells such as -100 are skipped, and
	 * values must stay below 2000, which covers the 1980 + type bad props.
	 */
	private static int[] kinds(int[][] map) {
		int[] count = new int[2000];
		for (int[] row : map)
			for (int v : row)
				if (v >= 0)
					count[v]++;
		return count;
	}

	@Test
	public void goodPropsArePickedUpAndEachKeyWorks() throws Exception {
		Game.startBoard(0);
		int[][] map = Game.pairBoard();
		// Two cells set to 100 form a good-prop pair; once linking clears both to -100, prop 0
		// must read 3.
		map[1][1] = map[1][2] = 100;
		Game.touch(1, 1);
		Game.touch(1, 2);
		Game.until(() -> map[1][1] == -100 && map[1][2] == -100);
		assertEquals(3, prop(0));

		// The lookup only marks a matching pair, so the total tile count must be unchanged
		// afterwards.
		int tiles = Arrays.stream(kinds(map)).sum();
		Game.press('1');
		Game.until(() -> (Boolean) Game.get("Body", "lookupEffect"));
		int r1 = Game.num("Body", "firstSelRow"), c1 = Game.num("Body", "firstSelCol");
		int r2 = Game.num("Body", "secondSelRow"), c2 = Game.num("Body", "secondSelCol");
		assertEquals(map[r1][c1], map[r2][c2]);
		Game.until(() -> !(Boolean) Game.get("Body", "lookupEffect"));
		assertEquals(tiles, Arrays.stream(kinds(map)).sum());
		assertEquals(2, prop(0));

		// a prop key with none of that prop left takes nothing and leaves the board open
		((short[]) Game.get("Body", "props"))[0] = 0;
		Game.press('1');
		Game.touch(1, 3);
		Game.touch(1, 4);
		Game.until(() -> map[1][3] == -100 && map[1][4] == -100);

		// A deep copy keeps the old layout, since key 3 must keep the same kinds of tiles but move
		// them.
		int[][] before = new int[map.length][];
		for (int i = 0; i < map.length; i++)
			before[i] = map[i].clone();
		use('3');
		assertArrayEquals(kinds(before), kinds(map));
		assertFalse(Arrays.deepEquals(before, map));

		Game.set("Body", "reverse", true);
		Game.set("Body", "blindness", true);
		Game.set("Body", "forbidden", true);
		use('7');
		assertFalse((Boolean) Game.get("Body", "reverse") || (Boolean) Game.get("Body", "blindness")
				|| (Boolean) Game.get("Body", "forbidden"));

		Game.set("Body", "timeLength", 100);
		use('9');
		assertTrue(Game.num("Body", "timeLength") > 200);

		int[] count = kinds(map);
		use('0');
		// Waits until exactly one kind that was present is gone and all others are unchanged; a
		// kind only partly removed adds 100, so the wait cannot pass.
		Game.until(() -> {
			int[] now = kinds(map);
			int gone = 0;
			for (int k = 0; k < 16; k++)
				if (count[k] > 0)
					gone += now[k] == 0 ? 1 : now[k] == count[k] ? 0 : 100;
			return gone == 1;
		});

		// a lookup on a board with no pair to link leaves the board open
		for (int i = 1; i <= 8; i++)
			for (int j = 1; j <= 5; j++)
				map[i][j] = i <= 3 ? (i - 1) * 5 + j - 1 : -100;
		((short[]) Game.get("Body", "props"))[0] = 1;
		// Rows 1 to 3 hold fifteen distinct kinds, 0 at (1,1) up to 14 at (3,5), and rows 4 to 8
		// are empty, so no pair exists and partLock must stay off.
		use('1');
		assertFalse((Boolean) Game.get("Body", "partLock"));
	}

	/** Puts a pair of bad props of that type into the board one update before they fire. */
	private static void badProp(int[][] map, int type) {
		// Cells (8,4) and (8,5) get 1980 + type, e.g. 1985 for type 5, the reverse prop checked
		// first.
		map[8][4] = map[8][5] = 1980 + type;
	}

	@Test
	public void badPropsFireAfterTheirCountdown() throws Exception {
		Game.startBoard(0);
		int[][] map = Game.pairBoard();
		badProp(map, 5);
		Game.until(() -> (Boolean) Game.get("Body", "reverse"));
		// Once fired, the cell holds -100 or a lower value, which the clamp maps to -100.
		assertEquals(-100, map[8][4] < -100 ? -100 : map[8][4]);
		int col = Game.num("Body", "cursorCol");
		Game.press(Game.RIGHT);
		assertEquals(col - 1, Game.num("Body", "cursorCol"));

		badProp(map, 6);
		Game.until(() -> (Boolean) Game.get("Body", "blindness") && Game.num("Body", "blindnessLine") > 0);

		Game.set("Body", "timeLength", 200);
		badProp(map, 7);
		Game.until(() -> Game.num("Body", "timeLength") <= 100);

		badProp(map, 8);
		Game.until(() -> (Boolean) Game.get("Body", "forbidden") && Game.num("Body", "SELECT_STATE") == 2);

		Game.until(() -> map[8][4] == -100 && map[8][5] == -100);
		for (int j = 1; j <= 5; j++)
			map[7][j] = -100;
		badProp(map, 9);
		// the five empty cells of row 7 are partly refilled with new pairs
		Game.until(() -> map[8][4] < -100 || map[8][4] == -100);
		int filled = 0;
		for (int j = 1; j <= 5; j++)
			if (map[7][j] >= 0)
				filled++;
		assertTrue(filled >= 2 && filled % 2 == 0);
	}

	@Test
	public void aPropsHintShowsOnceAndClosesWithPound() throws Exception {
		Game.startBoard(0);
		Game.until(() -> {
			Game.set("Body", "curBringTime", (byte) 0);
			return Game.num("Body", "produceClew") != -1;
		});
		int type = Game.num("Body", "produceClew");
		Game.until(() -> Game.num("Body", "proClewW") >= 150);
		String[] lines = (String[]) Game.get("Multilines", "content");
		// The hint's first line must equal the first line of props_<type+1>.txt, read as UTF-8
		// with its first character dropped and split on CRLF.
		String first = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				"src/main/resources/text/props_" + (type + 1) + ".txt")), "UTF-8").substring(1).split("\r\n")[0];
		assertEquals(first, lines[0]);
		// produceClewOne is cleared for the type just shown.
		assertFalse(((boolean[]) Game.get("Body", "produceClewOne"))[type]);
		Game.press('#');
		assertEquals(-1, Game.num("Body", "produceClew"));
	}
}
