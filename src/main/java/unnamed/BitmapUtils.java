/*
 * Adds downscale, another name for scaleDown; every other helper comes from BitmapUtil through
 * inheritance.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * BitmapUtil under the name ImagePaintActivity uses.
 */
public class BitmapUtils extends BitmapUtil {

    public static Bitmap downscale(Bitmap bitmap, int sampleSize) {
        return scaleDown(bitmap, sampleSize);
    }
}
