/*
 * Holds a snapshot bitmap and a loupe centre; every touch moves the centre to the finger and
 * invalidates, and onDraw fills a circle with the pixel colour getColor reads there. getColor
 * clamps the point into the bitmap, so a finger dragged past an edge reads the nearest edge pixel.
 */
package com.talriren.color.paint.number.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DimenUtil;

/**
 * The eyedropper: a loupe the finger drags over a snapshot of the picture. It shows, and gives,
 * the colour of the snapshot pixel under its centre. The view lies over the picture with the same
 * bounds, so its coordinates are the snapshot's.
 */
public class AbsorbColorView extends View {

    private Bitmap absorbBitmap;
    private int positionX;
    private int positionY;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbsorbColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DimenUtil.dipToPx(3));
    }

    public void setAbsorbBitmap(Bitmap bitmap) {
        absorbBitmap = bitmap;
        invalidate();
    }

    /**
     * Moves the loupe's centre to (x, y).
     */
    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
        invalidate();
    }

    /**
     * The colour under the loupe's centre; transparent without a snapshot.
     */
    public int getColor() {
        if (absorbBitmap == null) {
            return Color.TRANSPARENT;
        }
        // Clamping example: with a 500-pixel-wide snapshot, x = -20 reads column 0 and x = 640
        // reads column 499.
        int x = Math.max(0, Math.min(absorbBitmap.getWidth() - 1, positionX));
        int y = Math.max(0, Math.min(absorbBitmap.getHeight() - 1, positionY));
        return absorbBitmap.getPixel(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, including up and cancel, moves the loupe, and returning true keeps the
        // rest of the gesture coming here.
        setPosition((int) event.getX(), (int) event.getY());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Loupe radius is 32 dp; the white ring sits on the fill's edge and the dark ring one
        // stroke width outside it.
        int radius = DimenUtil.dipToPx(32);
        fillPaint.setColor(getColor());
        canvas.drawCircle(positionX, positionY, radius, fillPaint);
        ringPaint.setColor(Color.WHITE);
        canvas.drawCircle(positionX, positionY, radius, ringPaint);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(positionX, positionY, radius + ringPaint.getStrokeWidth(), ringPaint);
        // The short cross, half the radius across, marks the exact pixel sampled.
        canvas.drawLine(positionX - radius / 4f, positionY, positionX + radius / 4f, positionY, ringPaint);
        canvas.drawLine(positionX, positionY - radius / 4f, positionX, positionY + radius / 4f, ringPaint);
    }
}
