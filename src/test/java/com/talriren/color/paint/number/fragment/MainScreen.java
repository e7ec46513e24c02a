/*
 * Base for the tab tests. start() seeds preferences for a user who allowed pictures and checked in
 * on a given day, builds MainActivity, selects a tab and returns that tab's fragment as whatever
 * type the caller assigns it to; close() tears the activity down after each test. The static
 * helpers advance the paused main looper in whole seconds, tap with the click time reset, fetch
 * laid-out grid cards, write one-colour pictures and poll an ImageView until an off-thread load
 * shows a colour.
 */
package com.talriren.color.paint.number.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talriren.color.paint.number.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import unnamed.UiHelper;

/** MainActivity as GuideActivity starts it, and the taps the tab tests share. */
abstract class MainScreen {

    /**
     * Shared application and its default preferences; start() writes into them before the activity
     * reads them.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** For a user who allowed the pictures and last checked in on the given "y,m,d"; shows the tab. */
    <T> T start(String lastCheckIn, int tab) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        prefs.edit().putBoolean("show_permission_dialog", false).putBoolean("first_enter_splashprime", false)
                .putString("first_enter_splash_date", lastCheckIn).apply();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        main.mTabLayout.getTabAt(tab).select();
        // Runs the work the tab selection posted, so the fragment is shown before it is returned.
        idle(0);
        return (T) main.getSupportFragmentManager().getFragments().get(tab);
    }

    <T> T start(int tab) {
        Calendar today = Calendar.getInstance();
        // Today in year,month,day form; Calendar months start at zero, hence the +1.
        return start(today.get(Calendar.YEAR) + "," + (today.get(Calendar.MONTH) + 1) + "," + today.get(Calendar.DAY_OF_MONTH), tab);
    }

    @After
    public void close() {
        idle(0); // re-arms ButterKnife's static click debounce
        controller.pause().stop().destroy(); // the tabs leave the (static) event bus
    }

    /**
     * Whole seconds only, so idle(0) runs just the tasks already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** A tap, then its 400 ms press animation. */
    static void tap(View view) {
        // Reset so a previous tap in the same test cannot make this one count as a repeat.
        UiHelper.lastClickTime = 0;
        view.performClick();
        idle(1);
    }

    static View card(RecyclerView grid, int position) {
        // Scrolling and idling first lays the item out, because a position off screen has no view
        // holder.
        grid.scrollToPosition(position);
        idle(0);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    String nextScreen() {
        Intent next = nextStarted();
        // Null when nothing was started, otherwise the started class's full name.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A picture file of one colour, as the paint screens save them. */
    static File picture(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG for a .png name, otherwise JPEG at quality 100; the parent folders are created
            // first.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The colour the image view shows once Glide (on its own threads) has loaded the expected one. */
    static int shownColor(ImageView view, int expected) throws InterruptedException {
        int shown = 0;
        // Up to 300 tries 10 ms apart, about 3 s, sampling pixel (5, 5). The match must be exact,
        // and on timeout the last colour is returned so the assertion shows it.
        for (int i = 0; i < 300 && shown != expected; i++) {
            Thread.sleep(10);
            idle(0);
            Drawable drawable = view.getDrawable();
            shown = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
        }
        return shown;
    }
}
