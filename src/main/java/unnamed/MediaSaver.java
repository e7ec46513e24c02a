/*
 * Writes a bitmap into the shared image collection. insert creates a MediaStore entry with name,
 * type and DCIM-relative folder, then compresses the bitmap into the stream the resolver opens for
 * it. saveBitmap and save differ only in format; scanFile asks the scanner to index a file already
 * written.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Adds pictures to the gallery: through MediaStore into DCIM/&lt;folder&gt; (API 29 and above), and
 * a media scan of a written path.
 */
public class MediaSaver {

    /**
     * Saves the bitmap as a JPEG named fileName in DCIM/folder.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, String folder) {
        return insert(context, bitmap, fileName, folder, Bitmap.CompressFormat.JPEG, "image/jpeg");
    }

    /**
     * Saves the bitmap as a PNG named fileName in DCIM/folder.
     */
    public static boolean save(Context context, Bitmap bitmap, String fileName, String folder) {
        return insert(context, bitmap, fileName, folder, Bitmap.CompressFormat.PNG, "image/png");
    }

    public static void scanFile(Context context, String path) {
        // No MIME types and no callback are passed, so the caller never learns when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static boolean insert(Context context, Bitmap bitmap, String fileName, String folder,
                                  Bitmap.CompressFormat format, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from API 29; the folder goes under DCIM, so folder Paint gives
        // DCIM/Paint.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + folder);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means the resolver refused the entry, so nothing is written.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 100 only matters for JPEG, since PNG is lossless. Any stream or compress
            // exception is reported as false.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
