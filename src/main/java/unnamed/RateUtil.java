/*
 * The click gate and the rating entry points all delegate: shouldShowRate to isClickAllowed, and
 * rate and markRatePrompted to openRatePage.
 */
package unnamed;

import android.content.Context;

import com.talriren.color.paint.number.activity.SettingActivity;

/**
 * The tap gate in front of opening a picture, and the app's store page for rating it.
 */
public class RateUtil {

    /**
     * False for a tap that follows the previous one within a second (UiHelper's gate).
     */
    public static boolean isClickAllowed() {
        return UiHelper.isRepeatClick();
    }

    public static boolean shouldShowRate() {
        return isClickAllowed();
    }

    /**
     * The app's page in the Play Store, as SettingActivity opens it.
     */
    public static void openRatePage(Context context) {
        // The package name comes from the context, so the page is always the running app's own
        // listing.
        SettingActivity.openStorePage(context, context.getPackageName());
    }

    public static void rate(Context context) {
        openRatePage(context);
    }

    public static void markRatePrompted(Context context) {
        openRatePage(context);
    }
}
