/*
 * Strokes a circle centred in the bounds, using the shorter side as its diameter; null bounds draw
 * nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleOutlineShape extends BaseShape {
    @Override
    public void drawOutline(Canvas canvas, Paint paint) {
        if (getBounds() != null) {
            paint.setStyle(Paint.Style.STROKE);
            int radius = (int) Math.min(getBounds().width(), getBounds().height()) / 2;
            // Stroke width scales with size: a radius of 60 gives 5, and any radius below 12 gives
            // 0, which draws a hairline.
            paint.setStrokeWidth(radius / 12);
            canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), radius, paint);
        }
    }

}
