/*
 * A Ripple is created at the tap point and drawn on each frame until isFinished. Its size and fade
 * are computed from the time since construction.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * The circle that spreads and fades from a tap that painted a region, over 400 ms.
 */
public class Ripple {

    private static final long DURATION = 400;

    private final float x;
    private final float y;
    private final long start = SystemClock.uptimeMillis();

    public Ripple(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void draw(Canvas canvas, Paint paint) {
        // Example: 200 ms in, a fraction of 0.5 gives alpha 48 and a radius of 24 dp. Past 400 ms
        // the fraction stays at 1, giving alpha 0.
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) DURATION);
        // Reset because the passed paint may still carry a shader or transfer mode from other
        // drawing, which would change the circle.
        paint.setShader(null);
        paint.setXfermode(null);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb((int) (96 * (1 - fraction)), 255, 255, 255));
        canvas.drawCircle(x, y, 48 * Resources.getSystem().getDisplayMetrics().density * fraction, paint);
    }

    public boolean isFinished() {
        return SystemClock.uptimeMillis() - start >= DURATION;
    }
}
