/*
 * All sizes come from getRealSize, which reads the application context's default display on every
 * call. Results are never cached, so they follow rotation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * The screen's full size in pixels, and the full-screen theme.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return getRealSize().x;
    }

    public static int getScreenHeight() {
        return getRealSize().y;
    }

    public static int getWidth() {
        return getScreenWidth();
    }

    public static int getHeight() {
        return getScreenHeight();
    }

    /**
     * Makes the activity full screen (used for the permission request screen).
     */
    public static void applyTheme(Activity activity) {
        com.blankj.utilcode.util.ScreenUtils.setFullScreen(activity);
    }

    private static Point getRealSize() {
        WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize gives the whole display, including the areas under the system bars, not just
        // the app window.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
