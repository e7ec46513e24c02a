/*
 * When its animation starts, makes the done layout visible so it can slide in while other views
 * fade, and on screens with aspect ratio below 1.8, where onCreate picks the full layout, also
 * shows the cancel image; missing views are skipped.
 */
package com.talriren.color.paint.number.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowDoneLayoutListener extends AnimatorListenerAdapter {

    private final ActivityMessageHandler handler;

    public ShowDoneLayoutListener(ActivityMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.handler.paintActivity.donePaintRl!=null)
            this.handler.paintActivity.donePaintRl.setVisibility(View.VISIBLE);
        if (PaintActivity.getAspectRatio(this.handler.paintActivity)<1.8f){
            if (this.handler.paintActivity.doneCancelImg!=null)
                this.handler.paintActivity.doneCancelImg.setVisibility(View.VISIBLE);
        }
    }
}
