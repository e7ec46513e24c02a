/*
 * When its animation ends, sets the paint progress bar to INVISIBLE, so the faded bar stops
 * drawing but, unlike GONE, still keeps its space in the layout; skipped when the bar field is
 * null.
 */
package com.talriren.color.paint.number.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HidePaintProgressListener extends AnimatorListenerAdapter {

    private final ActivityMessageHandler handler;

    public HidePaintProgressListener(ActivityMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.handler.paintActivity.paintPercentageBar!=null)
            this.handler.paintActivity.paintPercentageBar.setVisibility(View.INVISIBLE);
    }
}
