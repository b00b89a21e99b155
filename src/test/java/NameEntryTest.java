/*
 * The type helper presses the digit keys, finds the first row whose spelling matches with an empty
 * fuzzy mark, moves down to it and opens it with FIRE. It then pages down at / cells times and
 * presses digit 1 + at % cells; for example, at 12 with 9 cells is one page down and key '4'. The
 * test ends stage 1 with score 500, which opens name entry, and types two characters. The left
 * soft key then saves them into the rank at row 6, below 555, keeping 11 rows.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class NameEntryTest {
	/** Spells the keys, picks the exact spelling, opens its row and commits that character. */
	static void type(Object ime, String keys, String spelling, char character) throws Exception {
		for (char key : keys.toCharArray())
			Game.press(key);
		Vector<?> spells = (Vector<?>) Game.get(ime, "vSpell");
		Vector<?> fuzzy = (Vector<?>) Game.get(ime, "vHazily");
		int row = -1;
		for (int i = 0; i < spells.size() && row < 0; i++)
			if (spells.get(i).equals(spelling) && fuzzy.get(i).equals(""))
				row = i;
		assertTrue(spelling + " in " + spells, row >= 0);
		while (((Number) Game.get(ime, "currentSelectRow")).intValue() != row)
			Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		int at = ((String) Game.get(ime, "fontString")).indexOf(character);
		int cells = ((Number) Game.get(ime, "showFontCount")).intValue();
		for (int page = 0; page < at / cells; page++)
			Game.press(Game.DOWN);
		Game.press('1' + at % cells);
	}

	@Test
	public void aNameSpelledInPinyinGoesIntoTheRankInScoreOrder() throws Exception {
		Game.endStage(500);
		assertTrue((Boolean) Game.get("Body", "input"));
		Object ime = Game.get("Body", "ime");
		type(ime, "64", "ni", '你');
		assertEquals("你", Game.get(ime, "inputContent").toString());
		type(ime, "426", "hao", '好');
		assertEquals("你好", Game.get(ime, "inputContent").toString());

		Game.press(Game.LEFT_SOFT);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 1 && Game.num("Menu", "MenuState") == 2);
		String[][] rows = (String[][]) Game.get("Menu", "nameAndScore");
		assertArrayEquals(new String[] { "白囧", "555" }, rows[5]);
		assertArrayEquals(new String[] { "你好", "500" }, rows[6]);
		assertEquals(11, rows.length);
	}
}
