/*
 * Binds TexturePaintActivity's fields and click methods to the views of its layout, in the same
 * way as the settings binding. The constructor looks up each id in the source view and assigns the
 * typed field. For nine tappable views it installs a DebouncingOnClickListener that calls the
 * matching method on the activity. Four of these, namely save, share, paint rate and retry, are
 * bound for clicks only and have no field in the activity. unbind nulls the fields, removes every
 * listener it installed and throws if the bindings are already cleared.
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

public class TexturePaintActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  public TexturePaintActivity target;

  /**
   * Every clickable view is kept here, whether or not the activity has a field for it, because
   * unbind needs it to remove the listener.
   */
  public View doneCancelView;

  public View onBackView;

  public View doneNextView;

  public View paintTintView;

  public View resetView;

  public View saveView;

  public View shareView;

  public View paintedRateView;

  public View networkRetryView;

  @UiThread
  public TexturePaintActivity_ViewBinding(final TexturePaintActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with its description if the id is missing or the view
    // has a different type, so all of these ids have to exist in the activity's layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'recyclerView'", RecyclerView.class);
    target.bottomContentFm = Utils.findRequiredViewAsType(source, R.id.texture_paint_color_content, "field 'bottomContentFm'", RelativeLayout.class);
    target.paintPercentageBar = Utils.findRequiredViewAsType(source, R.id.paint_percentage_bar, "field 'paintPercentageBar'", CircleProgressBar.class);
    // The done button calls onDoneBackClick, and it is a different view from back_imgBtn below,
    // which calls onBackClick.
    view = Utils.findRequiredView(source, R.id.done_finished_imgBtn, "field 'doneCancelImg' and method 'onDoneBackClick'");
    target.doneCancelImg = Utils.castView(view, R.id.done_finished_imgBtn, "field 'doneCancelImg'", AppCompatImageView.class);
    doneCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_imgBtn, "field 'onBackBtn' and method 'onBackClick'");
    target.onBackBtn = Utils.castView(view, R.id.back_imgBtn, "field 'onBackBtn'", AppCompatImageView.class);
    onBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.donePaintRl = Utils.findRequiredViewAsType(source, R.id.rl_done_paint, "field 'donePaintRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.done_next_txt, "field 'doneNextTxt' and method 'onNextClick'");
    target.doneNextTxt = Utils.castView(view, R.id.done_next_txt, "field 'doneNextTxt'", TextView.class);
    doneNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // The tint control is bound as a FrameLayout, while its icon and label are bound separately
    // just below.
    view = Utils.findRequiredView(source, R.id.paint_tint_color, "field 'paintTintImg' and method 'onPaintTint'");
    target.paintTintImg = Utils.castView(view, R.id.paint_tint_color, "field 'paintTintImg'", FrameLayout.class);
    paintTintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintTint();
      }
    });
    target.paintTintPng = Utils.findRequiredViewAsType(source, R.id.paint_tint_png, "field 'paintTintPng'", AppCompatImageView.class);
    target.paintTintText = Utils.findRequiredViewAsType(source, R.id.paint_tint_text, "field 'paintTintText'", TextView.class);
    target.paintAdText = Utils.findRequiredViewAsType(source, R.id.paint_ad_txt, "field 'paintAdText'", TextView.class);
    target.animLoadRl = Utils.findRequiredViewAsType(source, R.id.load_anim, "field 'animLoadRl'", RelativeLayout.class);
    target.noNetworkRl = Utils.findRequiredViewAsType(source, R.id.no_network, "field 'noNetworkRl'", RelativeLayout.class);
    target.noNetworkText = Utils.findRequiredViewAsType(source, R.id.no_network_txt, "field 'noNetworkText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.paint_reset, "field 'resetImg' and method 'onPaintResetTint'");
    target.resetImg = Utils.castView(view, R.id.paint_reset, "field 'resetImg'", AppCompatImageView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintResetTint();
      }
    });
    // Only the method appears in the description because no field receives this view; saveView is
    // its only reference.
    view = Utils.findRequiredView(source, R.id.fl_save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_paint_rate, "method 'onPaintedRateClick'");
    paintedRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintedRateClick();
      }
    });
    // The retry text calls onNetworkRetry and is one of the views that has no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.retry_txt, "method 'onNetworkRetry'");
    networkRetryView = view;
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
    TexturePaintActivity target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned are cleared here; the four click-only views have no
    // field to clear.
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

    // The listeners are removed in the same order the constructor set them, and each reference is
    // then dropped so that no view keeps a route back to the activity.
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
    paintedRateView.setOnClickListener(null);
    paintedRateView = null;
    networkRetryView.setOnClickListener(null);
    networkRetryView = null;
  }
}
