/*
 * When its animation ends, sets the paint activity's back button to GONE, so after the fade-out it
 * takes no space and no taps; skipped when the button field is null.
 */
package com.talriren.color.paint.number.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideBackButtonListener extends AnimatorListenerAdapter {

    private final ActivityMessageHandler handler;
    public HideBackButtonListener(ActivityMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.handler.paintActivity.onBackBtn!=null)
            this.handler.paintActivity.onBackBtn.setVisibility(View.GONE);
    }
}
