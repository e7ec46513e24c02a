/*
 * Forwards to the Universal-Image-Loader singleton, which must already be initialised with a
 * configuration; the listener hears the load's start, failure and completion.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows an image through Universal-Image-Loader; uri takes its schemes (assets://, file://).
 */
public class ImageLoaderUtil {

    public static void display(ImageView view, String uri, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, view, listener);
    }
}
