package com.talriren.color.paint.number.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import unnamed.DimenUtil;

/** Reads and taps the picture of a paint screen's SVG view at a point given in SVG units. */
final class SvgScreen {
    private SvgScreen() {
    }

    /** The colour the view draws at (x, y); the picture starts a fifth of the top offset down. */
    static int pixel(View view, float scale, float top, float x, float y) {
        return DimenUtil.captureView(view).getPixel((int) (x * scale), (int) (top / 5 + y * scale));
    }

    static void tap(View view, float scale, float top, float x, float y) {
        float viewX = x * scale;
        float viewY = top / 5 + y * scale;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, viewX, viewY, 0));
        idle(500);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
