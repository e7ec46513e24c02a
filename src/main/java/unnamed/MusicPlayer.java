/*
 * Keeps at most one looping MediaPlayer for the background track; each play replaces the current
 * player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.talriren.color.paint.number.R;

/**
 * The background music: loops res/raw/background_music. The screens call play (or start) only
 * while the music setting is on, and stop when they pause; stop does nothing when nothing plays.
 */
public class MusicPlayer {

    private MediaPlayer mediaPlayer;

    public void play(Context context) {
        // Stopping first releases any earlier player, so repeated plays never leave two tracks
        // running.
        stop();
        // The application context keeps the player from holding on to the screen that started it.
        mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.background_music);
        // create returns null when the device cannot play the file.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public void start(Context context) {
        play(context);
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
