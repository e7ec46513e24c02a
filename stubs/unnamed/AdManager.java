package unnamed;

import android.app.Activity;

/**
 * Stand-in for the ad service under the name ImagePaintActivity uses: the AdHelper stand-in,
 * which shows nothing.
 */
public class AdManager extends AdHelper {

    public static void showInterstitial(Activity activity, String placement) {
        showAd(activity, placement);
    }
}
