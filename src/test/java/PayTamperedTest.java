/*
 * Starts the game from a copy of the JAD whose SMS port is changed, and checks that a send ends in
 * pay state 7 with right soft going back to state 1. With the JAD's own port and command but a
 * data file that does not decode, the same happens. Restoring the data file lets exactly one
 * message go out.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PayTamperedTest {
	private static void sendRefusedAndBack() throws Exception {
		Game.press(Game.LEFT_SOFT);
		assertEquals(7, Game.payState());
		Game.press(Game.RIGHT_SOFT);
		assertEquals(1, Game.payState());
	}

	@Test
	public void aChangedPortOrBrokenCiphertextSendsNothing() throws Exception {
		Path jad = Files.createTempFile("tampered", ".jad");
		String props = new String(Files.readAllBytes(Paths.get(System.getProperty("jad"))), "UTF-8");
		Files.write(jad, props.replace("1065800810", "1065800811").getBytes("UTF-8"));
		Connection.answer = "send";
		Game.start(jad.toString());
		Game.chooseSound(false);
		Game.chooseMode(0);
		sendRefusedAndBack();

		// the JAD's command and port, but a data file that does not decode
		Game.call("IsSMSPay", "setPortDictate", "1065800810", "JL01");
		Game.set("_ClientPay", "preName", "/broken.class_");
		sendRefusedAndBack();
		Game.set("_ClientPay", "preName", "/index.class_");
		Game.press(Game.LEFT_SOFT);
		Game.until(() -> Game.payState() == 1 && Connection.sent.size() == 1);
	}
}
