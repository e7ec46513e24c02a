/*
 * Draws a background ring and a progress arc from the top in the colours and widths set from code;
 * unlike the library, it reads none of its XML attributes, so a bar that is only configured in
 * layout XML draws both rings in Paint's defaults, black hairlines.
 */
package com.jackandphantom.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for CircleProgressbar (com.jackandphantom), which no registry serves: a background ring
 * and an arc of progress/max from the top in the colours and widths set, which can animate to a
 * new progress.
 */
public class CircleProgressbar extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxProgress = 100;
    private float mProgress;
    private boolean mClockwise = true;
    private ValueAnimator mAnimator;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
    }

    public void setForegroundProgressColor(int color) {
        mForegroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setForegroundProgressWidth(int width) {
        mForegroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBackgroundProgressWidth(int width) {
        mBackgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRoundedCorner(boolean roundedCorner) {
        mForegroundPaint.setStrokeCap(roundedCorner ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        mClockwise = clockwise;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Setting progress by touch is not reproduced: the ring takes no touches, so taps reach the
     * views beneath it.
     */
    public void enabledTouch(boolean enabled) {
    }

    public void setProgressWithAnimation(float progress, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = Math.max(mBackgroundPaint.getStrokeWidth(), mForegroundPaint.getStrokeWidth()) / 2;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mRect, 0, 360, false, mBackgroundPaint);
        float sweep = 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress;
        canvas.drawArc(mRect, -90, mClockwise ? sweep : -sweep, false, mForegroundPaint);
    }
}
