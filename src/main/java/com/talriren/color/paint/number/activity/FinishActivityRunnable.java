/*
 * Closes the paint activity held by the given handler, with no enter animation and a quick
 * fade-out in place of the default exit transition.
 */
package com.talriren.color.paint.number.activity;

import com.talriren.color.paint.number.R;

public class FinishActivityRunnable implements Runnable {

    private final ActivityMessageHandler handler;

    public FinishActivityRunnable(ActivityMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.paintActivity.finish();
        this.handler.paintActivity.overridePendingTransition(0, R.anim.quick_fade_out);
    }
}
