import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class Audio {

	/**
	 * Volume step. It is multiplied by 20 for VolumeControl, whose range is 0 to 100, so steps 0
	 * to 5 cover it; the default 3 gives level 60.
	 */
	public static byte volumeStep = 3;

	/** Global flag to indicate if sound is ON (true-Default) or OFF (false). */
	public static boolean sound = true;

	/** Music Id of the currently playing Music. */
	public static String currenMusic;

	/** Music Id of the previous Music. */
	public static String previousMusic;
	
	/** Global flag to indicate if vibration is ON or OFF(F). */
	public static boolean vibrate = true;
	
	/** Player object for playing. */
	private static Player mplayer = null;

	/** local variable for setting loop count . */
	private static byte loopCount;
	 
	 private static VolumeControl volume = null;
	 
	 public static String music;
	public static void loadAudio(String audioId) {
		// reloadAudio closes and clears any existing player, so the null check below passes and a
		// fresh player is created.
		reloadAudio();
		if (mplayer == null) {
			currenMusic = audioId ;
			// For example, "theme" becomes "/audio/theme.mid", so the guessed content type here is
			// always "audio/midi".
			audioId = "/audio/" + audioId + ".mid";
			InputStream in = "".getClass().getResourceAsStream(audioId
					);
			if (in!= null) {
					try {
						mplayer = Manager.createPlayer(in,guessContentType(audioId)    );
						if (mplayer ==null) {
							System.out.println("player is null");
						}
						else {
							// The loop count must be set before the player starts. MMAPI treats -1
							// as endless looping and rejects 0.
							mplayer.setLoopCount(loopCount);
							mplayer.realize();
							mplayer.prefetch();
							// The volume control can only be fetched after realize, so this order
							// has to stay.
							volume=(VolumeControl)((Controllable)mplayer).getControl("VolumeControl"); 
							volume.setLevel(volumeStep*20);
						}		
						in.close();in=null;
					} catch (IOException e) {
						e.printStackTrace();
					} catch (MediaException e) {
						e.printStackTrace();
					}
				}
			}
	}
	 /**
	  * Uses the same steps as volumeStep, so 5 gives 100. It does not store the step, and the next
	  * loaded track goes back to volumeStep.
	  */
	 public static final void setLevel(int level){
		 if(volume!=null){
			 volume.setLevel(level*20);
		 }
	  }
	

	public static final void reloadAudio() {
		if (mplayer != null) {
			stopAudio();
			mplayer.close();
			mplayer = null;
			
		}
	}

	public static final void stopAudio() {
		try {
			if (mplayer != null) {
				mplayer.stop();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}		
	}
	
	public static final void startAudio() { 
		if (sound && (currenMusic != null)) {
			playAudio(currenMusic, loopCount);			
		}
	}
	
	/**
	 * vrepeat is narrowed to a byte, so values outside -128..127 wrap around; for example, 200
	 * becomes -56.
	 */
	public static final void playAudio(String musicIndex, int vrepeat) {
		try {

			if (sound) { // sound on: load the music if it changed, then start it
				
				loopCount = (byte) vrepeat;
					
				// A reload happens only when musicIndex is a different String object from music.
				// Passing the same object again restarts the loaded player without reloading it,
				// so the player keeps its earlier loop count.
				if (musicIndex!= music) {
					previousMusic = music;
					currenMusic = musicIndex;
					music = musicIndex;
					loadAudio(currenMusic);			
				}
				if (mplayer != null) {
					mplayer.start();
				} else {
					loadAudio(currenMusic);
					if (mplayer != null) {
						mplayer.start();
					}
				}
			} else {
				// With sound off, a running player is stopped. Otherwise the request is only
				// stored in currenMusic, so startAudio can play it later. The music field is not
				// changed here.
				int state = -1;
				boolean stopAudio = false;
				if (mplayer != null) {
					state = mplayer.getState();
					if (state == Player.STARTED) {
						stopAudio = true;
					}
				}
				if (stopAudio) {
					stopAudio();					
				} else {
					previousMusic = music;
					currenMusic = musicIndex;
				}
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}		
	}

	public static final String guessContentType(String fileName) {
		String extension = "";
		String type = "";

		// Extract the file extension
		int period = fileName.lastIndexOf('.');
		// Without a period the extension stays empty and an empty type is returned. Lowercasing
		// lets "MID" match.
		if (period >= 0) {
			extension = fileName.substring(period + 1).toLowerCase();
		}

		// Now look at the file extension and make a best guess as to the
		// content type
		if (extension.equals("mpg") || extension.equals("avi"))
			type = "video/mpeg";
		else if (extension.equals("mid") || extension.equals("kar"))
			type = "audio/midi";
		else if (extension.equals("wav"))
			type = "audio/x-wav";
		else if (extension.equals("jts"))
			type = "audio/x-tone-seq";
		else if (extension.equals("txt"))
			type = "audio/x-txt";
		else if (extension.equals("amr"))
			type = "audio/amr";
		else if (extension.equals("awb"))
			type = "audio/amr-wb";		
		else if (extension.equals("gif"))
			type = "image/gif";

		return type;
	}
}
