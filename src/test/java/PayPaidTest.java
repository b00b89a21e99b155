/*
 * Pays for modes 0 and 1 through the prompt with every send accepted. Mode 1 then starts a game,
 * and the in-game menu's exit goes back to the mode choice. Choosing mode 2 afterwards opens no
 * prompt, starts a game and sends nothing more.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PayPaidTest {
	/** Sends the prompt's messages one by one until the success screen, then goes back. */
	private static void pay(int mode) throws Exception {
		Game.chooseMode(mode);
		assertTrue((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
		Game.press(Game.LEFT_SOFT);
		// Only after the prompt reports one message sent does the second left soft press send the
		// next one.
		Game.until(() -> Game.payState() == 1 && Game.get("_ClientPay", "showClewWords").toString().contains("已发送1条"));
		Game.press(Game.LEFT_SOFT);
		Game.until(() -> Game.payState() == 3);
		Game.press(Game.RIGHT_SOFT);
		assertFalse((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
	}

	@Test
	public void paidModesStartAndModeThreeNeedsNoPromptOnceOneAndTwoArePaid() throws Exception {
		Connection.answer = "send";
		Game.start();
		Game.chooseSound(false);
		pay(0);
		// Each paid mode sends two messages, so the count is 2 here and 4 at the end; each record
		// is the opened address and the message text, joined by a space.
		assertEquals(2, Connection.sent.size());
		assertEquals("sms://1065800810 JL01", Connection.sent.get(0));
		pay(1);
		Game.chooseMode(1);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 2);
		assertEquals(1, Game.num("Body", "GAME_MODE"));

		// the in-game menu's exit goes back to the mode choice
		Game.until(() -> Game.num("Body", "diamondGoStateClew") == -1);
		Game.press(Game.LEFT_SOFT);
		for (int i = 0; i < 5; i++)
			Game.press(Game.DOWN);
		Game.press(Game.FIRE);
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 1 && Game.num("Menu", "MenuState") == 0);
		Game.chooseMode(2);
		assertFalse((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
		Game.until(() -> Game.num("Screen", "GAME_STATE") == 2);
		assertEquals(2, Game.num("Body", "GAME_MODE"));
		assertEquals(4, Connection.sent.size());
	}
}
