/*
 * Adds FLAG_ACTIVITY_NEW_TASK, because the intent is started from the application object and not
 * from an activity.
 */
package unnamed;

import android.content.Intent;

/**
 * Starts an activity from the application, without a caller's Context.
 */
public class ActivityStarter {

    public static void startActivity(Intent intent) {
        AppContext.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
