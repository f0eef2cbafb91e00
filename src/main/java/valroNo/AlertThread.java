package valroNo;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import unnamed.AppServices;

public final class AlertThread extends Thread {
    private NearConn conn;
    private Player player;

    public AlertThread(final NearConn conn) {
	this.conn = conn;
    }

    @Override
	public final void run() {
	try {
	    final Display display = Display.getDisplay(conn);
	    // Vibrates for 1000 ms; if vibration fails, the sound is still played.
	    display.vibrate(1000);
	} catch (Exception e) {
	}
	playSound("msgAlert.wav");
    }

    /**
     * Plays a WAV file from the JAR when sound alerts are switched on.
     *
     * @param fileName :
     *            The audio file that will be played
     */
    public final void playSound(final String fileName) {
	// Sound only plays when the sound setting is on; the vibration above does not check this
	// setting.
	if (AppServices.ringStyle.equals(AppServices.RING_STYLE_DEFAULT)) {

	    InputStream mediadata = null;
	    try {
		mediadata = getClass().getResourceAsStream("/" + fileName);
		// A missing file gives a null stream; the player, and with it the stream, is closed when
		// playback ends.
		player = Manager.createPlayer(mediadata, "audio/x-wav");
		player.addPlayerListener(new PlayerListener() {
		    public void playerUpdate(Player done, String event, Object data) {
			if (event.equals(PlayerListener.END_OF_MEDIA)) {
			    done.close();
			}
		    }
		});
		player.realize();
		player.prefetch();
		player.start();
	    } catch (IOException e) {
		// the alert sound is optional
	    } catch (MediaException me) {
		// the alert sound is optional
	    }
	}
    }
}
