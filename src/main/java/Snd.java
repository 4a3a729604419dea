/*
 * Plays bundled MIDI or AMR sounds through one prefetched MIDP Player per sound, with a global
 * on/off switch and one shared slot, lastsnd, that holds the sound started most recently. play
 * will not interrupt a running sound of equal or higher priority; otherwise it stops the current
 * sound and takes the slot.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Snd {

    private static boolean soundon = true;

    public static boolean getSoundOn() {
        return soundon;
    }

    public static void setSoundOn(boolean value) {
        stopAll();
        soundon = value;
    }

    public static final void flipSoundOn() {
        stopAll();
        soundon = !soundon;
    }
    private Player player = null;
    private int priority;
    private static Snd lastsnd = null;

    public Snd() {
    }

    public Snd(String filename) {
        this(filename, 0);
    }

    /**
     * The MIME type comes from the extension: .amr gives audio/amr and anything else gives
     * audio/midi. On any failure the player is closed and left null, so play then does nothing.
     */
    public Snd(String filename, int priority) {
        InputStream is = getClass().getResourceAsStream(filename);
        try {
            String mimetype = "audio/midi";
            if (filename.endsWith(".amr")) {
                mimetype = "audio/amr";
            }
            player = Manager.createPlayer(is, mimetype);
            player.prefetch();
            System.out.println("filename " + filename);
        } catch (Exception e) {
            if (player != null) {
                player.close();
                player = null;
            }
            try {
                is.close();
            } catch (Exception e2) {
            }
        }
        this.priority = priority;
    }

    /**
     * Clearing lastsnd lets the next play start with no priority check.
     */
    public static final void stopAll() {
        if (lastsnd != null) {
            lastsnd.stop();
            lastsnd = null;
        }
    }

    public void stop() {
        if (player != null) {
            try {
                if (player.getState() == Player.STARTED) {
                    player.stop();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void play(boolean loop) {
        if (!soundon) {
            return;
        }
        if (player == null) {
            return;
        }
        if (loop && player.getState() != Player.STARTED) {
            // A loop count of -1 repeats without end; a player that is already running is left as
            // it is.
            player.setLoopCount(-1);
        }
        if (lastsnd != null && lastsnd.player != null) {
            System.out.println("lastsnd.player.getState() " + lastsnd.player.getState());
            System.out.println("lastsnd.priority " + lastsnd.priority);
            System.out.println("priority " + priority);
            // Example: while a priority-2 sound runs, a request at priority 1 or 2 returns without
            // playing, and a request at priority 3 stops it and starts. Calling play again on the
            // running sound itself also returns, so that sound is not restarted.
            if (lastsnd.player.getState() == Player.STARTED && lastsnd.priority >= priority) {
                System.out.println("UPS we are returning now");
                return;
            }
        }
        stopAll();
        try {
            player.start();
            lastsnd = this;
        } catch (Exception e) {
        }
    }

    public final void unload() {
        // Clearing the slot first keeps stopAll from touching a closed player.
        if (lastsnd == this) {
            lastsnd = null;
        }
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
