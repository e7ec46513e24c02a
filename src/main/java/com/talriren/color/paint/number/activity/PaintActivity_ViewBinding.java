/*
 * Connects PaintActivity's layout to its view fields and click handlers. The constructor finds
 * each required view in the root view and casts it where the activity keeps a typed field. It
 * attaches debounced listeners that call the matching activity method. Save, share, rate and retry
 * only trigger a method and have no activity field. Every clickable view is also kept here, so
 * unbind can detach its listener after clearing the activity's references; a second unbind throws.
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

public class PaintActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null first, which marks the bindings as cleared.
   */
  public PaintActivity target;

  /**
   * These nine View fields each hold a clickable view found in the constructor. They are kept only
   * so unbind can remove its listener.
   */
  public View doneCancelView;

  public View onBackView;

  public View doneNextView;

  public View paintTintView;

  public View resetView;

  public View saveView;

  public View shareView;

  public View rateView;

  public View retryView;

  @UiThread
  public PaintActivity_ViewBinding(final PaintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout; the
    // quoted text names the field or method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bottomContentFm = Utils.findRequiredViewAsType(source, R.id.bottom_content, "field 'bottomContentFm'", RelativeLayout.class);
    target.paintPercentageBar = Utils.findRequiredViewAsType(source, R.id.paint_percentage_progress_bar, "field 'paintPercentageBar'", CircleProgressBar.class);
    // Found once as a plain View, then cast for the field, so the same object serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.done_cancel_img, "field 'doneCancelImg' and method 'onDoneBackClick'");
    target.doneCancelImg = Utils.castView(view, R.id.done_cancel_img, "field 'doneCancelImg'", AppCompatImageView.class);
    doneCancelView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has passed on, so a
    // quick double tap calls onDoneBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.onback_img, "field 'onBackBtn' and method 'onBackClick'");
    target.onBackBtn = Utils.castView(view, R.id.onback_img, "field 'onBackBtn'", AppCompatImageView.class);
    onBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.donePaintRl = Utils.findRequiredViewAsType(source, R.id.done_paint_rl, "field 'donePaintRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.done_next_txt, "field 'doneNextTxt' and method 'onNextClick'");
    target.doneNextTxt = Utils.castView(view, R.id.done_next_txt, "field 'doneNextTxt'", TextView.class);
    doneNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.paint_tint_img, "field 'paintTintImg' and method 'onPaintTint'");
    // The cast type must match the view declared in the layout, here FrameLayout, or castView
    // throws.
    target.paintTintImg = Utils.castView(view, R.id.paint_tint_img, "field 'paintTintImg'", FrameLayout.class);
    paintTintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintTint();
      }
    });
    target.paintTintPng = Utils.findRequiredViewAsType(source, R.id.paint_tint_png, "field 'paintTintPng'", AppCompatImageView.class);
    target.paintTintText = Utils.findRequiredViewAsType(source, R.id.paint_tint_text, "field 'paintTintText'", TextView.class);
    target.paintAdText = Utils.findRequiredViewAsType(source, R.id.paint_ad_text, "field 'paintAdText'", TextView.class);
    target.animLoadRl = Utils.findRequiredViewAsType(source, R.id.anim_loading_rl, "field 'animLoadRl'", RelativeLayout.class);
    target.noNetworkRl = Utils.findRequiredViewAsType(source, R.id.no_network_rl, "field 'noNetworkRl'", RelativeLayout.class);
    target.noNetworkText = Utils.findRequiredViewAsType(source, R.id.no_network_text, "field 'noNetworkText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reset_img, "field 'resetImg' and method 'onPaintResetTint'");
    target.resetImg = Utils.castView(view, R.id.reset_img, "field 'resetImg'", AppCompatImageView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintResetTint();
      }
    });
    // Bound for its click handler only; the activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.save_linear, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_linear, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.finished_rate, "method 'onPaintedRateClick'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintedRateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_network_retry_text, "method 'onNetworkRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetworkRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the lines below still reach the
    // activity.
    PaintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so a new binding needs a matching line in
    // both places.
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

    // Each kept view loses its listener, which holds the activity, before its field is dropped.
    doneCancelView.setOnClickListener(null);
    doneCancelView = null;
    onBackView.setOnClickListener(null);
    onBackView = null;
    doneNextView.setOnClickListener(null);
    doneNextView = null;
    paintTintView.setOnClickListener(null);
    paintTintView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
