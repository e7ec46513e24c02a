/*
 * showToast and hideSystemUi only forward to UiHelper's showCustomToast and enableImmersiveMode
 * with the same arguments.
 */
package unnamed;

import android.content.Context;
import android.view.Window;

/**
 * UiHelper under the names ImagePaintActivity uses.
 */
public class UiUtils extends UiHelper {

    public static void showToast(Context context, int msgId) {
        showCustomToast(context, msgId);
    }

    public static void hideSystemUi(Window window) {
        enableImmersiveMode(window);
    }
}
