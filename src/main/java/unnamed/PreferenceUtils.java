/*
 * Reads and writes booleans in the app's default shared preferences; a missing key reads as
 * defaultValue.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags in the default shared preferences.
 */
public class PreferenceUtils {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a getBoolean that follows already sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
