/*
 * Both methods use one long in the "template_sync" preferences file: the time of the last refresh.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.talriren.color.paint.number.PaintApplication;

/**
 * When the template lists were last refreshed from the template server, and whether a refresh is
 * due: never refreshed, or a day or more ago.
 */
public class SyncTimeStore {

    private static final String SYNC_TIME = "template_sync_time";
    private static final long SYNC_INTERVAL = 24 * 60 * 60 * 1000L;

    private static SharedPreferences preferences(Context context) {
        // The fetch callbacks pass getActivity(), which is null once the fragment has left.
        Context app = context != null ? context.getApplicationContext() : PaintApplication.getInstance();
        return app.getSharedPreferences("template_sync", Context.MODE_PRIVATE);
    }

    public static void saveSyncTime(Context context, long millis) {
        preferences(context).edit().putLong(SYNC_TIME, millis).apply();
    }

    public static boolean shouldSync(Context context) {
        // With no saved time, the default 0 makes the difference huge, so a first start always
        // syncs. A sync 23 hours ago gives 82,800,000 ms, under the 86,400,000 ms interval, so the
        // result is false.
        return System.currentTimeMillis() - preferences(context).getLong(SYNC_TIME, 0L) >= SYNC_INTERVAL;
    }
}
