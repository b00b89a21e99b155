/*
 * Checks board rules by calling Body's static methods through reflection on a stage 1 board, which
 * is reloaded before each test and filled with kind 1. The connect helper empties both cells, sets
 * the two selections and reads the lightning flag that checkIsConnect sets for a joinable pair.
 * clearWithCombo and winState set up one clear and one end-of-stage check in the same way. All
 * tests share one running game, so each one sets the Body fields it depends on, such as score,
 * timeLength and caromTimes.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the board on a stage 1 board (rows 1-8, columns 1-5, a border of -100), with the game on the menu. */
public class BoardRulesTest {
	/**
	 * Border and empty cells hold this value, and the tests compare against it.
	 */
	private static final int NONE = -100;
	private int[][] map;

	@BeforeClass
	public static void start() throws Exception {
		Game.start();
		Game.chooseSound(false);
	}

	/** A fresh stage 1 board whose every tile is kind 1. */
	@Before
	public void board() throws Exception {
		Game.call("Body", "loadStage", 1, 0);
		map = Game.map();
		for (int i = 1; i <= 8; i++)
			Arrays.fill(map[i], 1, 6, 1);
	}

	private boolean connect(int r1, int c1, int r2, int c2) throws Exception {
		map[r1][c1] = map[r2][c2] = 0;
		// Lightning is reset first, so the result reflects only this call.
		Game.set("Body", "lightning", false);
		Game.set("Body", "firstSelRow", r1);
		Game.set("Body", "firstSelCol", c1);
		Game.set("Body", "secondSelRow", r2);
		Game.set("Body", "secondSelCol", c2);
		Game.call("Body", "checkIsConnect");
		return (Boolean) Game.get("Body", "lightning");
	}

	@Test
	public void routesOfUpToThreeSegmentsJoinAndBlockedOnesLeaveTheMap() throws Exception {
		map[2][3] = NONE;
		assertTrue(connect(2, 2, 2, 4));
		// A cell that the route crosses is marked with a negative value other than NONE.
		assertTrue(map[2][3] < 0 && map[2][3] != NONE);

		// The board is reset between the sub-cases of this one test.
		board();
		map[2][3] = map[3][3] = NONE;
		assertTrue(connect(2, 2, 4, 3));

		board();
		assertTrue(connect(1, 2, 1, 4));
		// A route above row 1 runs through the border row 0, which is marked as well.
		assertTrue(map[0][3] < 0 && map[0][3] != NONE);

		board();
		map[4][3] = NONE;
		// A copy taken before the failed check shows that a blocked pair leaves every cell
		// unchanged.
		int[][] before = new int[map.length][];
		map[3][2] = map[5][4] = 0;
		for (int i = 0; i < map.length; i++)
			before[i] = map[i].clone();
		assertFalse(connect(3, 2, 5, 4));
		assertTrue(Arrays.deepEquals(before, map));
	}

	@Test
	public void facesScoreByKindAndAFullColumnCosts25() throws Exception {
		// Each pair is a face and its score change; for example, face 12 takes a score of 100 to
		// 97.
		int[][] cases = { { 0, 6 }, { 7, 15 }, { 8, 10 }, { 12, -3 }, { 16, -10 }, { 18, -15 } };
		for (int[] c : cases) {
			Game.set("Body", "score", 100);
			Game.call("Body", "assignFaceScore", c[0]);
			assertEquals(100 + c[1], Game.num("Body", "score"));
		}
		// Face 15 on a score of 3 ends at 0 rather than going negative.
		Game.set("Body", "score", 3);
		Game.call("Body", "assignFaceScore", 15);
		assertEquals(0, Game.num("Body", "score"));

		Game.call("Body", "initFaceData");
		for (int i = 0; i < 7; i++)
			Game.call("Body", "addFace", i);
		// Faces added in the order 0 to 6 are stored newest first.
		assertArrayEquals(new byte[] { 6, 5, 4, 3, 2, 1, 0 }, (byte[]) Game.get("Body", "face"));
		Game.set("Body", "score", 40);
		// An eighth face on the full row costs 25 (40 becomes 15) and clears aim.
		Game.call("Body", "addFace", 8);
		assertEquals(15, Game.num("Body", "score"));
		assertArrayEquals(new byte[7], (byte[]) Game.get("Body", "aim"));

		// a full clock counts as its first sixth: a wrong pair costs face 10, a linked one earns face 0
		Game.call("Body", "initFaceData");
		// 240 is the clock's cap, as the clock test shows.
		Game.set("Body", "timeLength", 240);
		Game.set("Body", "caromTimes", 0);
		assertFalse(connect(3, 2, 5, 4));
		assertTrue(connect(2, 2, 2, 3));
		byte[] face = (byte[]) Game.get("Body", "face");
		assertEquals(10, face[6]);
		assertEquals(0, face[5]);
	}

	/**
	 * Clears the kind-1 pair (1,1)-(1,2) at the given combo count and returns the score; a cleared
	 * cell becomes -101.
	 */
	private int clearWithCombo(int caromTimes) throws Exception {
		map[1][1] = map[1][2] = 0;
		Game.set("Body", "firstSelRow", 1);
		Game.set("Body", "firstSelCol", 1);
		Game.set("Body", "secondSelRow", 1);
		Game.set("Body", "secondSelCol", 2);
		Game.set("Body", "caromTimes", caromTimes);
		Game.set("Body", "caromMax", caromTimes);
		Game.set("Body", "score", 0);
		Game.set("Body", "LIG_FRAME", 5);
		Game.set("Body", "lookupEffect", false);
		Game.call("Body", "lightning");
		assertEquals(-101, map[1][1]);
		return Game.num("Body", "score");
	}

	@Test
	public void aClearScoresFiveAndACombosBonusIsShown() throws Exception {
		assertEquals(5, clearWithCombo(1));
		// At combo 4 the clear scores 11, written as 3 * 5 - 4.
		assertEquals(3 * 5 - 4, clearWithCombo(4));
		boolean shown = false;
		for (int[] popup : (int[][]) Game.get("Body", "caromShow"))
			shown |= Arrays.equals(new int[] { 3, 3, 160 }, popup);
		assertTrue(shown);
	}

	private int winState(int stage, int tilesLeft) throws Exception {
		// Empties the whole inside, puts tilesLeft kind-1 tiles in row 1, and returns the
		// curGameState set by checkIsWin.
		for (int i = 1; i <= 8; i++)
			Arrays.fill(map[i], 1, 6, NONE);
		for (int k = 0; k < tilesLeft; k++)
			map[1][1 + k] = 1;
		Game.set("Body", "stage", stage);
		Game.set("Body", "curGameState", (byte) -1);
		Game.call("Body", "checkIsWin");
		return Game.num("Body", "curGameState");
	}

	@Test
	public void aStageIsWonWithAtMostOneCellLeftAndStageNineWinsAll() throws Exception {
		// Two tiles left keep state -1, one tile gives 0, and stage 9 with none gives 2.
		assertEquals(-1, winState(1, 2));
		assertEquals(0, winState(1, 1));
		assertEquals(2, winState(9, 0));
	}

	@Test
	public void propsComeInPairs() throws Exception {
		Game.call("Body", "producePropsToMap", 40);
		// Props are cell values of 100 or more; exactly two must appear, both equal.
		int[] props = Arrays.stream(map).flatMapToInt(Arrays::stream).filter(v -> v >= 100).toArray();
		assertEquals(2, props.length);
		assertEquals(props[0], props[1]);
		assertTrue(props[0] <= 104 || props[0] >= 1005 && props[0] <= 1009);
	}

	@Test
	public void clockIsCappedAndTimeMinusHalvesWhatIsLeft() throws Exception {
		Game.set("Body", "timeLength", 200);
		// The increase from 200 stops at 240, and the reduce takes 5 to 3.
		Game.call("Body", "timeIncrease");
		assertEquals(240, Game.num("Body", "timeLength"));
		Game.set("Body", "timeLength", 5);
		Game.call("Body", "timeReduce");
		assertEquals(3, Game.num("Body", "timeLength"));
	}

	@Test
	public void gravityPullsEachWayAndTowardTheMiddle() throws Exception {
		// a gap, the tile beside it that falls in, and the border cell that empties
		Object[][] cases = { { "diamondGoDown", 4, 3, 3, 3, 1, 3 }, { "diamondGoUp", 4, 3, 5, 3, 8, 3 },
				{ "diamondGoLeft", 4, 2, 4, 3, 4, 5 }, { "diamondGoRight", 4, 4, 4, 3, 4, 1 } };
		// Each case lists the method, the gap, the tile that falls into it and the border-side
		// cell that empties; arguments 1, 8, 1, 5 are the inside rows and columns. For example,
		// diamondGoDown moves 7 from (3,3) to (4,3) and leaves (1,3) as NONE.
		for (Object[] c : cases) {
			board();
			map[(Integer) c[1]][(Integer) c[2]] = NONE;
			map[(Integer) c[3]][(Integer) c[4]] = 7;
			Game.call("Body", (String) c[0], 1, 8, 1, 5);
			assertEquals(7, map[(Integer) c[1]][(Integer) c[2]]);
			assertEquals(NONE, map[(Integer) c[5]][(Integer) c[6]]);
		}

		board();
		map[1][3] = NONE;
		Game.set("Body", "diamondGoState", (byte) 4);
		Game.call("Body", "diamondGo");
		// the right half of row 1 moves left toward column 2
		assertEquals(1, map[1][3]);
		assertEquals(NONE, map[1][5]);
	}
}
