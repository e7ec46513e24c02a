package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
     * Opens the app's page in the Play Store app, or else on the Play Store website, with the
     * intent SettingActivity.openStorePage builds.
     */
    public static void openRatePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static void rate(Context context) {
        openRatePage(context);
    }

    public static void markRatePrompted(Context context) {
        openRatePage(context);
    }
}
