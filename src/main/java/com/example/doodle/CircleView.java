/*
 * Paints a single stroked ring on a canvas that onDraw first translates by the offset and then
 * scales by the scale factor. The ring's centre is mapped back into that transformed space so it
 * stays at a fixed screen point. Callers set geometry, radius and alpha through setters, and
 * restartAnimation arms a one-shot flag so the next onDraw paints the ring. Once drawn, the flag
 * is cleared. hideCircle sets the radius to zero, while restoreRadius puts back defaultRadius
 * without requesting a redraw.
 */
package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View {

    public Paint paint;
    public int radius = 50;
    public int paintAlpha = 255;
    public int width, height;
    public int defaultRadius = 50;
    /**
     * Zero means the ring uses radius as is; any nonzero value multiplies radius in onDraw.
     */
    public float radiusScale;
    public float offsetX, offsetY, scale = 1f;
    /**
     * Starts true so the very first draw paints the ring without a restartAnimation call.
     */
    public Boolean animationPending = true;
    public Bitmap bitmap;

    public CircleView(Context context) {
        super(context, null);
    }

    public void setRadiusScale(float s) {
        this.radiusScale = s;
    }

    public void setGeometry(float offsetX, float offsetY, float scale, int width, int height) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    public void setPaintAlpha(int alpha) {
        paintAlpha = alpha;
        // paint only exists after onDraw has drawn a ring, so before that the alpha is just kept
        // in paintAlpha for the next paint built there.
        if (paint != null) {
            paint.setAlpha(alpha);
        }
    }

    public void restartAnimation() {
        animationPending = true;
        invalidate();
    }

    public void hideCircle() {
        radius = 0;
        invalidate();
    }

    public void restoreRadius() {
        // No invalidate here, so the restored radius appears only on a later draw with the pending
        // flag set.
        this.radius = this.defaultRadius;
    }

    public void setBitmap(Bitmap b) {
        if (b != null) {
            try {
                // A mutable copy is stored; if copying fails with an exception or
                // OutOfMemoryError, the previous bitmap is kept.
                bitmap = b.copy(b.getConfig(), true);
            } catch (Exception | OutOfMemoryError ee) {
            }
        }
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setDefaultRadius(int size) {
        this.defaultRadius = size;
        this.radius = size;
    }


    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Translate then scale, so a canvas point p lands on screen at offset + p * scale.
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            super.onDraw(canvas);

            if (bitmap != null) {
                Paint p = new Paint();
                p.setAlpha(0);
                canvas.drawBitmap(bitmap, 0, 0, p);
            }

            super.onDraw(canvas);

            if (animationPending) {
                paint = new Paint();
                paint.setColor(0xfffd8d99);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(5);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAlpha(paintAlpha);
                if (radiusScale == 0) {
                    // Example: width 1080, height 1920, offset 0, scale 1 gives centre (540, 960 -
                    // 180) = (540, 780), using int division for width/2/3. Any offset or scale
                    // maps back to the same screen point, but the radius grows with scale.
                    canvas.drawCircle((width / 2 - offsetX) / scale, (height / 2 - width / 2 / 3 - offsetY) / scale, radius, paint);
                } else {
                    canvas.drawCircle((width / 2 - offsetX) / scale, (height / 2 - width / 2 / 3 - offsetY) / scale, radius * radiusScale, paint);
                }
                // Cleared so the ring is drawn once per restartAnimation.
                animationPending = false;
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
