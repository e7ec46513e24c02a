/*
 * Process-wide holder of what DownloadTask needs: the OkHttpClient it sends through, the resend
 * count and a main-thread Handler for callbacks. Setters return this so setup can be chained.
 * setOkHttpClient must run before any request, because the client starts as null.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 网络请求的全局配置：OkHttpClient、重试次数和主线程分发
 */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    /**
     * Static, so the Glide loader is prepended only once per process even when init runs again.
     */
    private static boolean imageLoaderJoined;
    private OkHttpClient okHttpClient;
    /**
     * Starts at 0, so by default a failed call is reported without any resend.
     */
    private int retryCount;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public HttpClientManager init(Application app) {
        if (!imageLoaderJoined) {
            // Pictures of the content hosts (template thumbnails) go where the requests go.
            Glide.get(app).getRegistry().prepend(String.class, InputStream.class, new ContentHostUrlLoader.Factory());
            imageLoaderJoined = true;
        }
        return this;
    }

    public HttpClientManager setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** How many times a call that failed to connect or read is sent again. */
    public HttpClientManager setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Posts callbacks to the main thread. */
    public Handler getDelivery() {
        return delivery;
    }
}
