/*
 * Every method returns a Toast that is not yet shown; nothing appears until the caller calls
 * show(). makeToast and create pass a String to the CharSequence overload, while the int overload
 * looks up a string resource.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain toasts, under each name the screens use; the caller shows them.
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast create(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }
}
