/*
 * Drives the name input on the stage-end screen: star switches the keys to symbols, fire commits
 * one, right soft deletes the last character, and a sixth character is refused.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NameSymbolsTest {
	@Test
	public void symbolsAreCommittedRightSoftDeletesAndASixthCharacterIsRefused() throws Exception {
		Game.endStage(500);
		Object ime = Game.get("Body", "ime");
		StringBuffer name = (StringBuffer) Game.get(ime, "inputContent");
		Game.press('*');
		assertTrue((Boolean) Game.get(ime, "inputSign"));
		Game.press(Game.FIRE);
		assertEquals(":", name.toString());
		Game.press(Game.RIGHT_SOFT);
		assertEquals("", name.toString());
		assertEquals(0, ((String[]) Game.get(ime, "lines")).length);

		// Six star-then-1 presses would give six symbols, but the assert after the loop shows only
		// five are kept.
		for (int i = 0; i < 6; i++) {
			Game.press('*');
			Game.press('1');
		}
		assertEquals(".....", name.toString());
		// at five characters no key but the soft keys reaches the input
		Game.press('6');
		assertEquals(0, ((Number) Game.get(ime, "spellCount")).intValue());
		Game.press(Game.RIGHT_SOFT);
		assertEquals("....", name.toString());
	}
}
