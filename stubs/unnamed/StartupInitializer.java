package unnamed;

import android.app.Application;

/**
 * Stand-in for the start-up of the ad and analytics SDKs, which are not rebuilt here: it does
 * nothing.
 */
public class StartupInitializer {

    public static void init(Application application) {
    }
}
