/*
 * Connects an ImagePaintActivity to the views of its layout. The constructor looks up each view by
 * id from source, stores it in the activity's field, and attaches click listeners that call the
 * activity's handler methods. unbind later clears those fields and listeners. Views with a click
 * handler are also kept in this object's own fields, because unbind has to reach them to remove
 * the listeners, including four views the activity has no field for. The constructor must run on
 * the UI thread before the activity uses its view fields, and unbind may run only once.
 */
package com.talriren.color.paint.number.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.talriren.color.paint.number.R;

public class ImagePaintActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; unbind treats a null value as the sign that it
     * already ran.
     */
    public ImagePaintActivity target;

    /**
     * The view* fields keep each clickable view so unbind can remove its listener; the activity
     * has no field for the save, share, rate and retry views, so these are the only handles on
     * them here.
     */
    public View viewRetry;

    public View viewDoneCancel;

    public View viewDoneNext;

    public View viewRate;

    public View viewOnBack;

    public View viewShare;

    public View viewSave;

    public View viewReset;

    public View viewPaintTint;

    /**
     * Every lookup is required: a missing id throws at once, and the quoted text names the field
     * or method that needed it, so a layout change shows up here rather than as a later null.
     */
    @UiThread
    public ImagePaintActivity_ViewBinding(final ImagePaintActivity target, View source) {
        this.target = target;

        View view;
        // Finds and casts in one step; a view of a class other than the one given also throws,
        // naming the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cRecycler, "field 'recyclerView'", RecyclerView.class);
        target.bottomContentFm = Utils.findRequiredViewAsType(source, R.id.bottom_content_fm, "field 'bottomContentFm'", RelativeLayout.class);
        target.paintPercentageBar = Utils.findRequiredViewAsType(source, R.id.paint_percentage_bar, "field 'paintPercentageBar'", CircleProgressBar.class);
        // A view with both a field and a click method is found once as a plain View, then cast for
        // the field and kept for unbind, so all three uses share one lookup.
        view = Utils.findRequiredView(source, R.id.doneCancelImg, "field 'doneCancelImg' and method 'onDoneBackClick'");
        target.doneCancelImg = Utils.castView(view, R.id.doneCancelImg, "field 'doneCancelImg'", AppCompatImageView.class);
        viewDoneCancel = view;
        // The debouncing listener drops further clicks until a re-enable it posts to the view has
        // run, so a fast double tap reaches onDoneBackClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures target, so the activity stays reachable from this view
                // until unbind removes the listener.
                target.onDoneBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.on_back_btn, "field 'onBackBtn' and method 'onBackClick'");
        target.onBackBtn = Utils.castView(view, R.id.on_back_btn, "field 'onBackBtn'", AppCompatImageView.class);
        viewOnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        target.donePaintRl = Utils.findRequiredViewAsType(source, R.id.done_paint_rl, "field 'donePaintRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.done_next_txt, "field 'doneNextTxt' and method 'onNextClick'");
        target.doneNextTxt = Utils.castView(view, R.id.done_next_txt, "field 'doneNextTxt'", TextView.class);
        viewDoneNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.paintTintImg, "field 'paintTintImg' and method 'onPaintTint'");
        target.paintTintImg = Utils.castView(view, R.id.paintTintImg, "field 'paintTintImg'", FrameLayout.class);
        viewPaintTint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaintTint();
            }
        });
        target.paintTintPng = Utils.findRequiredViewAsType(source, R.id.paintTint_png, "field 'paintTintPng'", AppCompatImageView.class);
        target.paintTintText = Utils.findRequiredViewAsType(source, R.id.paintTint_text, "field 'paintTintText'", TextView.class);
        target.paintAdText = Utils.findRequiredViewAsType(source, R.id.paint_ad_text, "field 'paintAdText'", TextView.class);
        target.animLoadRl = Utils.findRequiredViewAsType(source, R.id.anim_load_rl, "field 'animLoadRl'", RelativeLayout.class);
        target.noNetworkRl = Utils.findRequiredViewAsType(source, R.id.no_network_rl, "field 'noNetworkRl'", RelativeLayout.class);
        target.noNetworkText = Utils.findRequiredViewAsType(source, R.id.no_network_text, "field 'noNetworkText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.resetImg, "field 'resetImg' and method 'onPaintResetTint'");
        target.resetImg = Utils.castView(view, R.id.resetImg, "field 'resetImg'", AppCompatImageView.class);
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaintResetTint();
            }
        });
        // From here on only a click method is bound, so nothing is stored in the activity.
        view = Utils.findRequiredView(source, R.id.done_save_rl, "method 'onSaveClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.done_share_rl, "method 'onShareClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.done_call_rl, "method 'onPaintedRateClick'");
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaintedRateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.retry, "method 'onNetworkRetry'");
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNetworkRetry();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this one, as CallSuper marks.
     */
    @Override
    @CallSuper
    public void unbind() {
        ImagePaintActivity target = this.target;
        // A second call finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the activity holding none of the layout's views once it is
        // unbound.
        target.recyclerView = null;
        target.bottomContentFm = null;
        target.paintPercentageBar = null;
        target.doneCancelImg = null;
        target.onBackBtn = null;
        target.donePaintRl = null;
        target.doneNextTxt = null;
        target.paintTintImg = null;
        target.paintTintPng = null;
        target.paintTintText = null;
        target.paintAdText = null;
        target.animLoadRl = null;
        target.noNetworkRl = null;
        target.noNetworkText = null;
        target.resetImg = null;

        // Each listener is removed through its view field before that field is nulled, so this
        // order must stay; removing it drops the captured target.
        viewDoneCancel.setOnClickListener(null);
        viewDoneCancel = null;
        viewOnBack.setOnClickListener(null);
        viewOnBack = null;
        viewDoneNext.setOnClickListener(null);
        viewDoneNext = null;
        viewPaintTint.setOnClickListener(null);
        viewPaintTint = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
    }
}
