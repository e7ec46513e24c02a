/*
 * Shared helpers for the paint-screen tests. They build the starting Intent, map SVG coordinates
 * to view pixels through the view's scale plus a top offset of one fifth of the screen width, and
 * either read that pixel from a captured bitmap or tap it with a down/up pair. They also advance
 * the paused main looper. settle() is meant to run right after an activity is set up, so the
 * picture is parsed and its posted work has run before any pixel is read.
 */
package com.talriren.color.paint.number.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import unnamed.DimenUtil;

/** Opens a paint screen, and reads and taps the picture of a paint screen's SVG view at a point given in SVG units. */
final class SvgScreen {
    private SvgScreen() {
    }

    /** The Intent HomeFragment starts a paint screen with (request 4915), for a template not begun. */
    static Intent intent(Class<?> screen, String path, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("home_fragment_paint", path)
                .putExtra("home_fragment_paint_name", name)
                .putExtra("home_fragment_paint_percentage", "0%")
                .putExtra("home_to_paint", true);
    }

    /** The colour the view draws at (x, y); the picture starts a fifth of the screen's width down. */
    static int pixel(View view, float scale, float x, float y) {
        // Example: with scale 2 on a 360-pixel-wide screen, SVG point (10, 20) maps to view pixel
        // (20, 72 + 40 = 112); the int casts truncate fractions.
        return DimenUtil.captureView(view).getPixel((int) (x * scale), (int) (top(view) / 5 + y * scale));
    }

    static void tap(View view, float scale, float x, float y) {
        float viewX = x * scale;
        // Same mapping as pixel(), kept as float so the touch lands on the exact point.
        float viewY = top(view) / 5 + y * scale;
        long time = SystemClock.uptimeMillis();
        // Down and up carry one timestamp, so the pair arrives as an instant tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, viewX, viewY, 0));
        // Lets delayed work posted by the tap run before the caller inspects the picture.
        idle(500);
    }

    private static float top(View view) {
        // Screen width, not height, sets the vertical offset.
        return view.getResources().getDisplayMetrics().widthPixels;
    }

    /** Waits for the view's parse (loader is null when no picture was loaded), then runs what it posted and a frame. */
    static void settle(Thread loader) throws InterruptedException {
        if (loader != null) {
            // Joining first matters: the parse thread posts its result to the main looper, and
            // idling before it ends could miss that post.
            loader.join();
        }
        idle(500);
    }

    static Bitmap decode(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        // idleFor moves the looper clock forward by the given time and runs every task falling
        // due, so idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
