/*
 * Counts whole numbers only; a decimal string throws NumberFormatException here, where the library
 * also animates decimals.
 */
package com.yiwent.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for ShiftyTextview (com.yiwent.viewlib), which no registry serves: a TextView that
 * counts its number from one value to another over the set duration.
 */
public class ShiftyTextview extends AppCompatTextView {

    private long mDuration = 1000;
    private ValueAnimator mAnimator;

    public ShiftyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Counts up from 0 to the number.
     */
    public void setNumberString(String number) {
        setNumberString("0", number);
    }

    public void setNumberString(String from, String to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(Integer.parseInt(from), Integer.parseInt(to));
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        mAnimator.start();
    }
}
