/*
 * Adds isAvailable, the same active-network check as isNetworkAvailable.
 */
package unnamed;

import android.content.Context;

/**
 * NetworkUtil under the name ImagePaintActivity uses.
 */
public class NetworkUtils extends NetworkUtil {

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }
}
