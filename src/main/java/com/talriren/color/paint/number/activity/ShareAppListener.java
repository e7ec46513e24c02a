/*
 * Runs when the rate dialog's button animation ends: it opens this app's store page through
 * SettingActivity.openStorePage and then dismisses the dialog.
 */
package com.talriren.color.paint.number.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;

public class ShareAppListener extends AnimatorListenerAdapter {

    public final SettingActivity settingActivity;
    public final Dialog dialog;

    public ShareAppListener(SettingActivity settingActivity, Dialog dialog) {
        this.settingActivity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The activity serves as the Context that launches the store intent and provides the
        // package name to look up.
        SettingActivity.openStorePage(settingActivity, settingActivity.getPackageName());
        dialog.dismiss();
    }
}
