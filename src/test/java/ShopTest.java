import static org.junit.Assert.*;

import org.junit.Test;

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
		Game.press(Game.RIGHT_SOFT);
		assertFalse((Boolean) Game.get("Body", "shop") || (Boolean) Game.get("Body", "pause"));
	}
}
