/*
 * Gets the vibrator from the application context on each call; the app needs the VIBRATE
 * permission.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration as touch feedback.
 */
public class VibrateUtil {

    public static void vibrate(long milliseconds) {
        ((Vibrator) AppContext.get().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
}
