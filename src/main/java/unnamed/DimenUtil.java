/*
 * Unit conversion and view capture under several names: every dp name ends in SizeUtils.dp2px, and
 * both capture names end in BitmapUtil.captureView, so changing one conversion changes every
 * alias.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp to pixel conversion, under each name the screens use, and the view capture.
 */
public class DimenUtil {

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static Bitmap captureView(View view) {
        return BitmapUtil.captureView(view);
    }

    public static Bitmap getViewBitmap(View view) {
        return captureView(view);
    }
}
