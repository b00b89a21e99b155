/*
 * Buys prop 1 through the pay prompt opened from the board's menu. With no answer set on the
 * emulator's SMS connection, the attempt ends in pay state 4 and the count stays 2. Once the
 * connection answers "send", each purchase ends in state 3, adds 20 and leaves the stored pay
 * state 0, so it can be bought twice. Prop 0 stays at 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class BuyPropsTest {
	private static short prop(int type) throws Exception {
		return ((short[]) Game.get("Body", "props"))[type];
	}

	@Test
	public void aPaidPurchaseAddsTwentyOfThePropAndCanBeRepeated() throws Exception {
		Game.startBoard(0);
		Game.press(Game.RIGHT_SOFT);
		Game.press(Game.RIGHT);
		Game.press(Game.FIRE);
		assertTrue((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
		Game.press(Game.LEFT_SOFT);
		Game.until(() -> Game.payState() == 4);
		assertEquals(2, prop(1));
		Game.press(Game.RIGHT_SOFT);

		Connection.answer = "send";
		for (int bought = 1; bought <= 2; bought++) {
			if (bought == 2)
				Game.press(Game.FIRE);
			Game.press(Game.LEFT_SOFT);
			Game.until(() -> Game.payState() == 3);
			assertEquals(2 + 20 * bought, prop(1));
			assertEquals((byte) 0, Game.call("IsSMSPay", "getPayState", "props"));
			Game.press(Game.RIGHT_SOFT);
			assertFalse((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
		}
		assertEquals(2, prop(0));
	}
}
