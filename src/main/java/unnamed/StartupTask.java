/*
 * run copies the asset into the internal files folder under the same name, but only when it is
 * absent. Later starts find the file and skip the copy, and any start tries again while the file
 * is still missing.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.ResourceUtils;

import java.io.File;

/**
 * Work the main screen starts on a background thread: puts the picture the Home tab shows for a
 * template whose thumbnail could not be downloaded (files/ic_no_network_error.png) in place.
 */
public class StartupTask {

    public static final String NO_NETWORK_IMAGE = "ic_no_network_error.png";

    public static void run(Context context) {
        File file = new File(context.getFilesDir(), NO_NETWORK_IMAGE);
        if (!file.exists()) {
            ResourceUtils.copyFileFromAssets(NO_NETWORK_IMAGE, file.getAbsolutePath());
        }
    }
}
