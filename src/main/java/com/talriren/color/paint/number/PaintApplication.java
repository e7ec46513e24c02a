/*
 * Sets up process-wide services when the app starts. onCreate publishes the instance and
 * initialises the utility library and Universal Image Loader. It then builds an OkHttp client for
 * HttpClientManager and registers a Samsung-only lifecycle hook. StartupInitializer runs here only
 * after GuideActivity has written "ShowSplash" as false. Each callback wraps its work after the
 * super call in a try block that swallows exceptions, so a failing step in onCreate silently skips
 * the ones after it.
 */
package com.talriren.color.paint.number;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import unnamed.HttpClientManager;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.blankj.utilcode.util.Utils;
import unnamed.StartupInitializer;

public class PaintApplication extends Application {
    /**
     * Set at the start of onCreate; getInstance returns null before then.
     */
    public static PaintApplication instance;

    public static PaintApplication getInstance() {
        return instance;
    }

    public void initImageLoader() {
        // The memory cache keeps one size per image. The disk cache is capped at 100 * 1024 * 1024
        // = 104,857,600 bytes and uses hash-code file names. LIFO ordering serves the most recent
        // request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            // utilcode's PermissionUtils (behind unnamed.PermissionHelper) works on this application.
            Utils.init(this);
            initImageLoader();

            // Read, write and connect timeouts are 30 * 1000 ms = 30 s each. proxy(NO_PROXY) below
            // makes connections ignore any system proxy.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
            builder.proxy(Proxy.NO_PROXY);
            // Accepts a host only when it is non-empty, equals the session's peer host, and passes
            // the platform default verifier. Any exception or mismatch returns false.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession session) {
                    try {
                        if (!TextUtils.isEmpty(host)
                                && !TextUtils.isEmpty(session.getPeerHost())) {
                            if (host.equals(session.getPeerHost())) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                            }
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
            // The calls follow the builder chain: init with this application first, then the
            // client above, then a retry count of 3.
            HttpClientManager.getInstance()
                    .init(this)
                    .setOkHttpClient(builder.build())
                    .setRetryCount(3);

            SamsungEmergencyFix.register(this);

            // The preference defaults to true, so a first launch skips StartupInitializer here.
            // GuideActivity.onStartClick calls it itself and then writes false, so later launches
            // initialise here.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ShowSplash", true)) {
                StartupInitializer.init(this);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Drops Glide's whole memory cache; an exception is ignored rather than passed on.
            Glide.get(this).clearMemory();
        } catch (Exception e) {

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Passes the system's trim level straight to Glide so its caches shrink to match.
            Glide.get(this).trimMemory(level);
        } catch (Exception e) {

        }
    }

    /**
     * On Samsung devices with API 19-24, points the emergency manager singleton's context
     * at the application once the first activity is destroyed.
     */
    public static class SamsungEmergencyFix implements Application.ActivityLifecycleCallbacks {
        /**
         * Used both as the context written into the Samsung manager and to unregister this
         * callback.
         */
        public Application application;

        public SamsungEmergencyFix(Application application) {
            this.application = application;
        }

        public static void register(Application application) {
            // The manufacturer must equal "samsung" exactly, case included, and the SDK level must
            // lie between KITKAT (19) and N (24) inclusive.
            if (Build.MANUFACTURER.equals("samsung")) {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.KITKAT && sdk <= Build.VERSION_CODES.N) {
                    application.registerActivityLifecycleCallbacks(new SamsungEmergencyFix(application));
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Runs on the first activity destroyed. Any reflection error is ignored and the
            // callback still unregisters, so the attempt happens at most once per process.
            try {
                fixEmergencyContext();
            } catch (Exception ignored) {
            }
            application.unregisterActivityLifecycleCallbacks(this);
        }

        public final void fixEmergencyContext() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
            // get(null) reads the static sInstance field, and that object's mContext is then
            // replaced with the application. If sInstance is null, set throws
            // NullPointerException, which onActivityDestroyed swallows.
            Class<?> semEmergencyMgrClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Field f = semEmergencyMgrClass.getDeclaredField("sInstance");
            f.setAccessible(true);
            Object semEmergencyMgr = f.get(null);
            Field ctx = semEmergencyMgrClass.getDeclaredField("mContext");
            ctx.setAccessible(true);
            ctx.set(semEmergencyMgr, application);
        }
    }
}
