/*
 * Opens the shop from a running board with right soft, which also pauses it, and browses the props
 * by their text's first line, wrapping left from 1 past 0 to 4. It then sets the text to one line,
 * holds down in smooth mode, and checks that the offset swings below and back above minus half the
 * space. Right soft then closes both shop and pause.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ShopTest {
	private static String firstLine() throws Exception {
		return ((String[]) Game.get("Multilines", "content"))[0];
	}

	@Test
	public void shopBrowsesTheFivePropsAndCloses() throws Exception {
		Game.startBoard(0);
		Game.press(Game.RIGHT_SOFT);
		assertTrue((Boolean) Game.get("Body", "shop") && (Boolean) Game.get("Body", "pause"));
		assertTrue(firstLine().startsWith("查找"));
		Game.press(Game.RIGHT);
		assertEquals(1, Game.num("Body", "selectProps"));
		assertTrue(firstLine().startsWith("重排"));
		Game.press(Game.LEFT);
		Game.press(Game.LEFT);
		assertEquals(4, Game.num("Body", "selectProps"));
		assertTrue(firstLine().startsWith("炸弹"));

		// held down in smooth mode, a text shorter than the window only rocks within one line
		Game.press('0');
		assertEquals(0, Game.num("Multilines", "moveMode"));
		Game.set("Multilines", "content", new String[] { firstLine() });
		int half = -Game.num("Multilines", "space") / 2;
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Game.DOWN);
		Game.until(() -> Game.num("Multilines", "moveOffsetY") < half);
		Game.until(() -> Game.num("Multilines", "moveOffsetY") > half);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(Game.DOWN);
		Game.press(Game.RIGHT_SOFT);
		assertFalse((Boolean) Game.get("Body", "shop") || (Boolean) Game.get("Body", "pause"));
	}
}
