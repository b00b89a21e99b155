/*
 * Checks that the splash moves from showState 0 to 1, that sound on plays the title track, and
 * that asking for a track named none leaves player state -1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenSoundOnOpensMenuWithTitleMusic() throws Exception {
		Game.start();
		assertEquals(0, ((Number) Game.get("Logo", "showState")).intValue());
		Game.until(() -> ((Number) Game.get("Logo", "showState")).intValue() == 1);
		Game.chooseSound(true);
		assertTrue((Boolean) Game.get("Audio", "sound"));
		assertEquals("title", Game.get("Audio", "currenMusic"));
		// a track that cannot be loaded leaves the game silent
		Game.call("Audio", "playAudio", "none", 1);
		assertEquals(-1, Game.playerState());
	}
}
