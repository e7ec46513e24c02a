package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics service, which is not rebuilt here: events are dropped.
 */
public class EventHelper {

    public static void onEvent(Context context, String event) {
    }
}
