/*
 * Reads a whole asset into a byte array. Try-with-resources closes the stream, and an open or read
 * failure returns null instead of throwing.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a GIF (or any file) from the app's assets.
 */
public class GifLoader {

    /**
     * The whole asset file, or null when it cannot be read.
     */
    public static byte[] loadBytes(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return ConvertUtils.inputStream2Bytes(in);
        } catch (IOException e) {
            return null;
        }
    }
}
