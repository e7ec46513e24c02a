package unnamed;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Leaves the app by finishing all of its activities.
 */
public class AppExitHelper {

    public static void exitApp() {
        // utilcode finds the activities of the application it was given.
        Utils.init(AppContext.get());
        ActivityUtils.finishAllActivities();
    }
}
