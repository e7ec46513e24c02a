/*
 * Splits its width into a square button at the right end, one view height wide, and a field
 * filling the rest. Touches on the field turn position into HSV through colorAt and report each
 * new colour, while only an up on the button fires onColorPicked. setColor only moves the marker
 * and never calls the listener.
 */
package com.talriren.color.paint.number.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.DimenUtil;

/**
 * A free colour picker: a field whose left-to-right axis is the hue and whose top half runs from
 * white to the full colour and bottom half from the full colour to black, with an eyedropper
 * button at its right end. Touching the field picks its colour there; the button asks for the
 * eyedropper.
 */
public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);

        void onColorPicked();
    }

    /**
     * Seven evenly spaced stops, red at both ends, match the 0 to 360 hue scale colorAt uses, 60
     * degrees apart.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private OnColorChangedListener listener;
    private int color = Color.RED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the colour on the field.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private int fieldWidth() {
        // The button takes a square as wide as the view is tall, e.g. 600 wide by 100 tall leaves
        // a 500-pixel field.
        return getWidth() - getHeight();
    }

    /**
     * The colour of the field at (x, y).
     */
    private int colorAt(float x, float y) {
        float half = getHeight() / 2f;
        // x is clamped into the field, so points left of it give hue 0; e.g. field 500, x 250
        // gives hue 180.
        float hue = 360f * Math.max(0, Math.min(x, fieldWidth() - 1)) / fieldWidth();
        // Top half: saturation rises from 0 at the top to 1 at the midline, value 1. Bottom half:
        // saturation 1, value falls to 0 at the bottom, e.g. height 100, y 75 gives value 1 -
        // 25/50 = 0.5.
        float saturation = y < half ? Math.max(0, y) / half : 1f;
        float value = y < half ? 1f : 1f - Math.min(y - half, half) / half;
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event is judged by its own x, so dragging from the field onto the button stops
        // changing the colour, and an up there fires onColorPicked even if the press began on the
        // field.
        if (event.getX() >= fieldWidth()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                listener.onColorPicked();
            }
        } else if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            setColor(colorAt(event.getX(), event.getY()));
            if (listener != null) {
                listener.onColorChanged(color);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = fieldWidth();
        float half = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, width, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, getHeight(), paint);
        // Both overlays are transparent at the midline, fading to white at the top and black at
        // the bottom, as colorAt assumes.
        paint.setShader(new LinearGradient(0, 0, 0, half, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, half, paint);
        paint.setShader(new LinearGradient(0, half, 0, getHeight(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, half, width, getHeight(), paint);
        paint.setShader(null);

        // The marker where the colour lies on the field.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float markerX = hsv[0] / 360f * width;
        // Inverse of colorAt: value below 1 places the marker in the bottom half by darkness,
        // otherwise in the top half by saturation; e.g. value 0.5 at height 100 gives y 75.
        // Colours off the field are placed by value alone.
        float markerY = hsv[2] < 1f ? half + (1f - hsv[2]) * half : hsv[1] * half;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtil.dipToPx(2));
        paint.setColor(Color.WHITE);
        canvas.drawCircle(markerX, markerY, DimenUtil.dipToPx(8), paint);

        // The eyedropper button: a ring with its word.
        float centreX = width + getHeight() / 2f;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(centreX, half, half / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DimenUtil.dipToPx(14));
        canvas.drawText("Pick", centreX, half + paint.getTextSize() / 3, paint);
    }
}
