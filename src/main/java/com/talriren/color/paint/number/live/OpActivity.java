/*
 * Shrinks its own window to a single pixel in the top-left corner and stays open until a broadcast
 * with the action finish_onepixel_activity arrives, then finishes. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.talriren.color.paint.number.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel transparent activity that keeps the app in the foreground; it closes when the app's
 * own screens broadcast "finish_onepixel_activity".
 */
public class OpActivity extends Activity {

    /**
     * Default-preferences key (long, ms) written when the user starts the app from the guide.
     */
    public static final String PREF_LAST_STOP_TIME = "last_stop_time";

    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        // Gravity START|TOP with origin 0,0 and a 1 by 1 size leaves just one pixel of window on
        // screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);

        IntentFilter filter = new IntentFilter("finish_onepixel_activity");
        // Android 13 added the exported flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
