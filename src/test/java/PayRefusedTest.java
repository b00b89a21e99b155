/*
 * With every send refused, the first send reaches pay state 6, right soft returns to state 1, and
 * IsSMSPay still reports 0 for mode 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PayRefusedTest {
	@Test
	public void aRefusedSendShowsTheCancelScreen() throws Exception {
		Connection.answer = "refuse";
		Game.start();
		Game.chooseSound(false);
		Game.chooseMode(0);
		Game.press(Game.LEFT_SOFT);
		Game.until(() -> Game.payState() == 6);
		Game.press(Game.RIGHT_SOFT);
		assertEquals(1, Game.payState());
		assertEquals((byte) 0, Game.call("IsSMSPay", "getPayState", "模式0"));
	}
}
