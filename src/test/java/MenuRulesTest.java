/*
 * Calls Menu's static helpers directly on the running game.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuRulesTest {
	@BeforeClass
	public static void start() throws Exception {
		Game.start();
	}

	private static String[] lines(String text, int width) throws Exception {
		return (String[]) Game.call("Menu", "getLines", text, width, Game.get("Util", "font"));
	}

	@Test
	public void getLinesDropsTheMarkAndLineEndsAndWrapsLongLines() throws Exception {
		// The leading mark, the "\r\n" line ends and the space before "cd" are removed.
		assertArrayEquals(new String[] { "ab", "cd", "ef" }, lines("\ufeffab\r\n cd\r\nef", 220));
		// plain line feeds, an empty line and a closing carriage return
		assertArrayEquals(new String[] { "ab", "cd" }, lines("\ufeffab\n\ncd\r", 220));
		String longLine = "连连看连连看连连看连连看连连看连连看连连看连连看连连看连连看";
		Object font = Game.get("Util", "font");
		// four characters a line, whatever the machine's font measures them as
		int width = 4 * (Integer) font.getClass().getMethod("charWidth", char.class).invoke(font, '连');
		String[] wrapped = lines("\ufeff" + longLine + "\r\n", width);
		assertTrue(wrapped.length > 1);
		assertEquals(longLine, String.join("", wrapped));
		for (String line : wrapped)
			assertTrue((Integer) font.getClass().getMethod("stringWidth", String.class).invoke(font, line) <= width);
	}

	@Test
	public void aNewScoreIsSortedInAndTheLowestRowDrops() throws Exception {
		Game.set("Menu", "rankMode", (byte) 1);
		// After the null save, saving "500" under rankMode 1 puts the new row at index 6 below
		// "555". The table keeps 11 rows, with "111" as the last score.
		Game.call("Menu", "saveRankToRecordStore", "1", null, null);
		Game.call("Menu", "saveRankToRecordStore", "1", "玩家", "500");
		String[][] rows = (String[][]) Game.call("Menu", "readItToRankFromRecordStore", "1");
		assertEquals(11, rows.length);
		assertEquals("101010", rows[0][1]);
		assertArrayEquals(new String[] { "彩囧", "555" }, rows[5]);
		assertArrayEquals(new String[] { "玩家", "500" }, rows[6]);
		assertEquals("111", rows[10][1]);
	}
}
