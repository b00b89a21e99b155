/*
 * Choosing sound off at the start prompt leaves Audio.sound false and creates no player.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartSilentTest {
	@Test
	public void soundOffAtThePromptCreatesNoPlayer() throws Exception {
		Game.start();
		Game.chooseSound(false);
		assertFalse((Boolean) Game.get("Audio", "sound"));
		assertNull(Game.get("Audio", "mplayer"));
	}
}
