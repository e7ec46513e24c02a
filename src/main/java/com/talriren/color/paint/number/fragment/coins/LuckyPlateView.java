/*
 * Draws a wheel whose sector count is the longer of the text and bitmap lists, turned by the
 * rotation field, with a fixed pointer and a centre button on top. startRotate moves rotation
 * through a decelerating ValueAnimator that invalidates on every frame, so that field is all the
 * animation and onDraw share. Set the lists before spinning, since the stop angle comes from their
 * count.
 */
package com.talriren.color.paint.number.fragment.coins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky wheel: one sector for each prize text and bitmap, in list order clockwise from the
 * pointer at the top, and a centre button. A tap on the button calls OnBtnClickListener; a spin
 * turns the wheel several times, slowing down, until the chosen sector is under the pointer, and
 * then calls OnRotatingStopListener with that sector's index on the main thread.
 */
public class LuckyPlateView extends View {

    public interface OnBtnClickListener {
        void onBtnClick();
    }

    public interface OnRotatingStopListener {
        void onRotatingStop(int position);
    }

    /**
     * Full turns added to the stop angle, so a spin travels about six rotations before settling.
     */
    private static final int TURNS = 6;
    private static final long SPIN_DURATION = 4000;
    /**
     * Sectors alternate by index parity; with an odd count the first and last sectors, which
     * touch, share a colour.
     */
    private static final int[] SECTOR_COLORS = {0xFFFFD54F, 0xFFFF8A65};

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final RectF iconBounds = new RectF();
    private final Path pointer = new Path();

    /**
     * Both lists are kept as passed, not copied; a list shorter than the count leaves those
     * sectors without text or icon.
     */
    private List<String> itemTexts = new ArrayList<>();
    private List<Bitmap> itemBitmaps = new ArrayList<>();
    private Drawable btnBg;
    /** Degrees the wheel is turned clockwise. */
    private float rotation;
    private boolean btnPressed;
    private OnBtnClickListener onBtnClickListener;
    private OnRotatingStopListener onRotatingStopListener;

    public LuckyPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF5D4037);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        pointerPaint.setColor(0xFFD32F2F);
    }

    public void setItemTextStrList(List<String> itemTexts) {
        this.itemTexts = itemTexts;
        invalidate();
    }

    public void setItemBitmapList(List<Bitmap> itemBitmaps) {
        this.itemBitmaps = itemBitmaps;
        invalidate();
    }

    public void setBtnBg(int drawableRes) {
        btnBg = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnRotatingStopListener(OnRotatingStopListener onRotatingStopListener) {
        this.onRotatingStopListener = onRotatingStopListener;
    }

    /**
     * Spins the wheel until sector position is under the pointer, then reports position.
     */
    public void startRotate(final int position) {
        // Turning clockwise by 360 minus the sector's centre angle brings it to the top, e.g. 8
        // items, position 2: centre 90, stop 270; position 0 gives 360 % 360 = 0.
        final float stopRotation = (360f - position * 360f / getItemCount()) % 360f;
        // Starting from rotation mod 360 looks the same on screen but keeps values small; the end
        // is six full turns plus the stop, e.g. 2160 + 270 = 2430.
        ValueAnimator animator = ValueAnimator.ofFloat(rotation % 360f, TURNS * 360f + stopRotation);
        animator.setDuration(SPIN_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snapping to the reduced angle keeps rotation below 360 between spins, with no
                // visible jump.
                rotation = stopRotation;
                invalidate();
                if (onRotatingStopListener != null) {
                    onRotatingStopListener.onRotatingStop(position);
                }
            }
        });
        animator.start();
    }

    private int getItemCount() {
        return Math.max(itemTexts.size(), itemBitmaps.size());
    }

    private float getRadius() {
        // Radius is 92% of half the smaller side, leaving room for the pointer, whose base sits 6%
        // of the radius beyond the rim.
        return Math.min(getWidth(), getHeight()) / 2f * 0.92f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = getRadius();
        int count = getItemCount();
        if (count > 0) {
            float sweep = 360f / count;
            wheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            textPaint.setTextSize(radius * 0.12f);
            canvas.save();
            // Rotating the canvas turns every sector, text and icon at once; the pointer is drawn
            // after the restore, so it stays fixed.
            canvas.rotate(rotation, cx, cy);
            for (int i = 0; i < count; i++) {
                // Sector i is centred i * sweep degrees clockwise from the top.
                sectorPaint.setColor(SECTOR_COLORS[i % 2]);
                // Canvas angles start at three o'clock, so -90 puts zero at the top and minus half
                // a sweep centres the sector; e.g. 4 items: sector 0 spans -135 to -45.
                canvas.drawArc(wheelBounds, -90f - sweep / 2 + i * sweep, sweep, true, sectorPaint);
                canvas.save();
                canvas.rotate(i * sweep, cx, cy);
                if (i < itemTexts.size()) {
                    canvas.drawText(itemTexts.get(i), cx, cy - radius * 0.75f, textPaint);
                }
                if (i < itemBitmaps.size() && itemBitmaps.get(i) != null) {
                    float size = radius * 0.28f;
                    // Icon is a square 28% of the radius wide, its top 68% of the radius above the
                    // centre.
                    iconBounds.set(cx - size / 2, cy - radius * 0.68f, cx + size / 2, cy - radius * 0.68f + size);
                    canvas.drawBitmap(itemBitmaps.get(i), null, iconBounds, null);
                }
                canvas.restore();
            }
            canvas.restore();
        }
        // Triangle from 6% of the radius outside the rim to a tip 12% inside it, over the top
        // sector.
        pointer.reset();
        pointer.moveTo(cx - radius * 0.08f, cy - radius - radius * 0.06f);
        pointer.lineTo(cx + radius * 0.08f, cy - radius - radius * 0.06f);
        pointer.lineTo(cx, cy - radius + radius * 0.12f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
        if (btnBg != null) {
            // A button square of side 0.6 radius matches the 0.3 radius hit circle in
            // onTouchEvent.
            int half = Math.round(radius * 0.3f);
            btnBg.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half, Math.round(cy) + half);
            btnBg.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onButton = Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f) <= getRadius() * 0.3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                btnPressed = onButton;
                // Returning false for a down outside the button leaves the gesture to views
                // behind, so its later events don't arrive here.
                return onButton;
            case MotionEvent.ACTION_UP:
                // Only the down and up positions are checked, so sliding off the button and back
                // before lifting still clicks.
                if (btnPressed && onButton) {
                    performClick();
                }
                btnPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                btnPressed = false;
                return true;
            default:
                return btnPressed;
        }
    }

    /**
     * A click on the view is a tap on the centre button.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (onBtnClickListener != null) {
            onBtnClickListener.onBtnClick();
        }
        return true;
    }
}
