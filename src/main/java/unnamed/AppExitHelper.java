/*
 * exitApp closes the app by asking ActivityUtils to finish every activity it holds.
 */
package unnamed;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Leaves the app by finishing all of its activities.
 */
public class AppExitHelper {

    public static void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}
