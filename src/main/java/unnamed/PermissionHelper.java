/*
 * Wraps one PermissionUtils request built by create. The setters only register listeners on that
 * request and return this for chaining, so they must all run before request(), which starts it.
 * The adapters turn utilcode's callbacks into this class's two small listener interfaces.
 */
package unnamed;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

import java.util.List;

/**
 * Runtime permission requests, over utilcode's PermissionUtils: the request runs in utilcode's
 * transparent UtilsTransActivity.
 */
public class PermissionHelper {

    private final PermissionUtils request;

    private PermissionHelper(PermissionUtils request) {
        this.request = request;
    }

    public static boolean isGranted(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    /**
     * "STORAGE" is utilcode's group of READ_ and WRITE_EXTERNAL_STORAGE; "STORAGE_13" is images on
     * Android 13 and later, READ_MEDIA_IMAGES.
     */
    public static PermissionHelper create(String group) {
        // Any group other than "STORAGE_13" goes to utilcode unchanged, e.g. "STORAGE" or a single
        // permission string.
        return new PermissionHelper(PermissionUtils.permission(
                "STORAGE_13".equals(group) ? Manifest.permission.READ_MEDIA_IMAGES : group));
    }

    public PermissionHelper setRationale(RationaleListener listener) {
        // proceed(again) hands the listener's decision back to utilcode's ShouldRequest through
        // again(again).
        request.rationale((activity, shouldRequest) -> listener.onRationale(activity, shouldRequest::again));
        return this;
    }

    /**
     * onGranted when every permission was granted; onResult always, with the denied ones.
     */
    public PermissionHelper setCallback(ResultListener listener) {
        // deniedForever is not passed on. When every permission is granted, onGranted runs before
        // onResult, so a listener sees both calls for the same grant.
        request.callback((PermissionUtils.SingleCallback) (allGranted, granted, deniedForever, denied) -> {
            if (allGranted) {
                listener.onGranted(granted);
            }
            listener.onResult(granted, denied);
        });
        return this;
    }

    /**
     * Called with the request's activity when it is created.
     */
    public PermissionHelper setTheme(PermissionUtils.ThemeCallback theme) {
        request.theme(theme);
        return this;
    }

    public void request() {
        request.request();
    }

    public interface RationaleListener {
        void onRationale(UtilsTransActivity activity, Request request);

        interface Request {
            void proceed(boolean again);
        }
    }

    public interface ResultListener {
        void onGranted(List<String> granted);

        void onResult(List<String> granted, List<String> denied);
    }
}
