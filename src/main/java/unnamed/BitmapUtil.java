/*
 * Static helpers that mostly pass to ImageUtils, BitmapFactory and Bitmap. Several methods are
 * second names for one another. Resource loading goes through the application context from
 * AppContext, so no caller Context is needed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Bitmap helpers: decoding drawables and files, cropping, scaling, saving and capturing a view.
 */
public class BitmapUtil {

    /**
     * The drawable as a bitmap, from the application's resources.
     */
    public static Bitmap getBitmap(int resId) {
        // The drawable is drawn into a new bitmap, so vector and shape drawables work as well as
        // PNGs.
        return ImageUtils.drawable2Bitmap(ContextCompat.getDrawable(AppContext.get(), resId));
    }

    public static Bitmap loadResource(int resId) {
        return getBitmap(resId);
    }

    public static Bitmap decodeResource(int resId) {
        return getBitmap(resId);
    }

    public static Bitmap decodeFile(String path) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    /**
     * The part of the bitmap at (x, y) of the given size; throws when it lies outside.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height) {
        // The result may share pixels with the source bitmap when the region covers all of it.
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    public static Bitmap scale(Bitmap bitmap, float scaleX, float scaleY) {
        return ImageUtils.scale(bitmap, scaleX, scaleY);
    }

    /**
     * The bitmap at 1/sampleSize of its width and height.
     */
    public static Bitmap scaleDown(Bitmap bitmap, int sampleSize) {
        // Integer division: 1000×600 with sampleSize 4 gives 250×150, and a size that rounds down
        // to 0 makes createScaledBitmap throw.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sampleSize, bitmap.getHeight() / sampleSize, true);
    }

    public static Bitmap sample(Bitmap bitmap, int sampleSize) {
        return scaleDown(bitmap, sampleSize);
    }

    /**
     * Writes the bitmap at full quality, creating the folders; true when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return ImageUtils.save(bitmap, path, format);
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Makes the folder the file at this path goes into.
     */
    public static void prepareFile(String path) {
        // Leaves the file itself to whatever writes it afterwards.
        FileUtils.mkdirs(path);
    }
}
