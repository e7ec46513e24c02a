/*
 * Declares a URL-keyed image cache contract: resolve a URL's cache file, or save a stream, with a
 * copy listener, or a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface ImageCache {

    File getCacheFile(String url);

    boolean saveStream(String url, InputStream stream, IoUtils.CopyListener listener) throws IOException;

    boolean saveBitmap(String url, Bitmap bitmap) throws IOException;
}
