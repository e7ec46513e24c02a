package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad service, which is not rebuilt here: no ad is loaded or shown and no reward
 * is granted. The analytics call goes to the EventHelper stand-in.
 */
public class AdHelper {

    public static void preload(Context context, String placement) {
    }

    public static void load(Activity activity, String placement) {
    }

    public static void showAd(Activity activity, String placement) {
    }

    public static void onEvent(Context context, String event) {
        EventHelper.onEvent(context, event);
    }
}
