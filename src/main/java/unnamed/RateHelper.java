/*
 * openMarket is a second name for openRatePage, which opens the app's store page.
 */
package unnamed;

import android.content.Context;

/**
 * RateUtil under the name ImagePaintActivity uses.
 */
public class RateHelper extends RateUtil {

    public static void openMarket(Context context) {
        openRatePage(context);
    }
}
