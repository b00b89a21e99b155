/*
 * Checks two Util rules on one started game: sqrt rounds down, and getRegionImageMIDP1_0 cuts a
 * region and mirrors it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class UtilRulesTest {
	@BeforeClass
	public static void start() throws Exception {
		Game.start();
	}

	@Test
	public void sqrtRoundsDown() throws Exception {
		int[][] cases = { { 0, 0 }, { 4, 2 }, { 8, 2 }, { 9, 3 } };
		for (int[] c : cases)
			assertEquals(c[1], Game.call("Util", "sqrt", c[0]));
	}

	@Test
	public void aRegionIsCutAtItsTileAndMirrored() throws Exception {
		int[] pixels = { 0xff000001, 0xff000002, 0xff000003, 0xff000004 };
		Object image = Game.call("javax.microedition.lcdui.Image", "createRGBImage", pixels, 4, 1, true);
		// The expected row, 4 then 3, is the source's last two pixels in reverse order.
		Object cut = Game.call("Util", "getRegionImageMIDP1_0", image, 2, 0, 2, 1, 0, 0, 0, 0);
		int[] out = new int[2];
		Game.call(cut, "getRGB", out, 0, 2, 0, 0, 2, 1);
		assertArrayEquals(new int[] { 0xff000004, 0xff000003 }, out);
	}
}
