/*
 * Writes the message at debug level under the fixed tag LogUtil.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtil {

    public static void log(String message) {
        Log.d("LogUtil", message);
    }
}
