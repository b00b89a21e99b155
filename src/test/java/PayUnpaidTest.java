/*
 * Connection.answer is not set here, so opening the SMS connection fails while it is null.
 * Choosing mode 1 then shows the prompt with its price words and image, and a send ends in pay
 * states 4 then 5. Two right soft presses return to state 1, then close the prompt and leave the
 * main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PayUnpaidTest {
	@Test
	public void aModeOpensThePromptAndAFailedSendShowsItsReasons() throws Exception {
		Game.start();
		Game.chooseSound(false);
		Game.chooseMode(1);
		assertTrue((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
		Game.until(() -> Game.get("_ClientPay", "showClewWords") != null);
		String words = (String) Game.get("_ClientPay", "showClewWords");
		assertTrue(words, words.contains("彩囧") && words.contains("发送2条") && words.contains("已发送0条")
				&& words.contains("每条2元") && words.contains("共4元"));
		assertNotNull(Game.get("_ClientPay", "tempImage"));

		Game.press(Game.LEFT_SOFT);
		Game.until(() -> Game.payState() == 4);
		Game.press(Game.LEFT_SOFT);
		assertEquals(5, Game.payState());
		Game.press(Game.RIGHT_SOFT);
		assertEquals(1, Game.payState());

		Game.press(Game.RIGHT_SOFT);
		assertFalse((Boolean) Game.get("_ClientPay", "POP_CLEW_MENU"));
		// The sleep gives the menu time to come back before the screen state is read.
		Thread.sleep(300);
		assertEquals(1, Game.num("Screen", "GAME_STATE"));
		assertEquals(0, Game.num("Menu", "MenuState"));
	}
}
