/*
 * Builds a fresh 240 by 320 IME before each test and sends keys to its keyPressed method directly,
 * reading its fields by reflection. The tests cover the order of the spelling list, paging through
 * the character row, picking characters by digit and line wrapping by getAllLines.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImeRulesTest {
	private Object ime;

	@BeforeClass
	public static void start() throws Exception {
		Game.start();
	}

	@Before
	public void newIme() throws Exception {
		ime = Game.type("IME").getConstructor(int.class, int.class).newInstance(240, 320);
	}

	private void keys(int... codes) throws Exception {
		for (int code : codes)
			Game.call(ime, "keyPressed", code);
	}

	private int num(String field) throws Exception {
		return ((Number) Game.get(ime, field)).intValue();
	}

	@Test
	public void keysListExactSpellingsBeforeFuzzyOnes() throws Exception {
		keys('6', '4');
		Vector<?> spells = (Vector<?>) Game.get(ime, "vSpell");
		Vector<?> fuzzy = (Vector<?>) Game.get(ime, "vHazily");
		int exact = 0;
		// Entries of vHazily that are "" mark exact spellings, and these come first; exact counts
		// them.
		while (exact < fuzzy.size() && fuzzy.get(exact).equals(""))
			exact++;
		assertTrue(spells.subList(0, exact).contains("ni") && spells.subList(0, exact).contains("ng"));
		for (int i = exact; i < fuzzy.size(); i++)
			assertNotEquals("", fuzzy.get(i));
		assertTrue(fuzzy.subList(exact, fuzzy.size()).contains("n"));
		// "nia" is kept as the start of "nian"; a fourth key that extends no spelling is taken back
		keys('2', '2');
		// key stores each digit minus 1 (6, 4, 2 give 5, 3, 1), and the rejected fourth key leaves
		// a 0.
		assertArrayEquals(new byte[] { 5, 3, 1, 0, 0 }, (byte[]) Game.get(ime, "key"));
		assertTrue(spells.contains("nia"));
	}

	@Test
	public void theCharacterRowPagesAndItsLastPageEndsWithSymbols() throws Exception {
		keys('9', '4');
		while (!"yi".equals(((Vector<?>) Game.get(ime, "vSpell")).get(num("currentSelectRow"))))
			keys(-2);
		keys(-3);
		int cells = num("showFontCount"), pages = num("fontTotalPage"), count = num("fontCount");
		assertTrue(pages > 2);
		// Moving right through every cell of the first page turns to page 1 with fontFlag 0.
		for (int i = 0; i < cells; i++)
			keys(-4);
		assertEquals(1, num("fontCurrentPage"));
		assertEquals(0, num("fontFlag"));
		keys(-3);
		assertEquals(0, num("fontCurrentPage"));
		for (int i = 1; i < pages; i++)
			keys(-2);
		assertEquals(pages - 1, num("fontCurrentPage"));
		// the first cell past the characters holds the first symbol
		int cell = count - (pages - 1) * cells;
		assertTrue(cell < cells);
		keys('1' + cell);
		assertEquals(".", Game.get(ime, "inputContent").toString());
		keys('9', '4', -5, -1);
		assertEquals(0, num("inputState"));
	}

	@Test
	public void aDigitPastTheCellsOfALargeFontCommitsNothing() throws Exception {
		// a large font leaves fewer than nine cells on a page
		Field cells = ime.getClass().getDeclaredField("showFontCount");
		cells.setAccessible(true);
		// With five cells, '9' names no cell and commits nothing, while '5' picks the fifth cell.
		cells.set(ime, (byte) 5);
		keys('9', '4', -3, '9');
		assertEquals("", Game.get(ime, "inputContent").toString());
		keys('5');
		assertEquals(1, Game.get(ime, "inputContent").toString().length());
	}

	@Test
	public void getAllLinesWrapsAndDropsLineEnds() throws Exception {
		Object font = Game.get("Util", "font");
		// The leading space and the "\r\n" line end are removed.
		assertArrayEquals(new String[] { "ab", "cd" }, (String[]) Game.call("IME", "getAllLines", " ab\r\ncd", 240, font));
		// a plain line feed keeps the line's last character, and an empty line is skipped
		assertArrayEquals(new String[] { "ab", "cd" }, (String[]) Game.call("IME", "getAllLines", "ab\n\ncd", 240, font));
		String text = "甲乙丙丁戊己庚辛壬癸甲乙丙丁戊己庚辛壬癸";
		// three characters a line, whatever the machine's font measures them as
		int width = 3 * (Integer) font.getClass().getMethod("charWidth", char.class).invoke(font, '甲');
		String[] lines = (String[]) Game.call("IME", "getAllLines", text, width, font);
		assertTrue(lines.length > 2);
		assertEquals(text, String.join("", lines));
	}
}
