/*
 * ButterKnife binding whose constructor looks up the activity's ViewPager and loading TextView and
 * wires three buttons to onLastClick, onNextClick and onFinishColor through debouncing listeners.
 * The button views are kept in fields so unbind can later detach those listeners. unbind nulls the
 * activity's bound fields and may run only once per binding.
 */
package com.garvarel.color.fy.controller.adapter.paint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import com.garvarel.color.fy.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FingerPaintActivity_ViewBinding implements Unbinder {
  public FingerPaintActivity target;

  public View lastButton;

  public View nextButton;

  public View finishButton;

  @UiThread
  public FingerPaintActivity_ViewBinding(final FingerPaintActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.loadingTxt = Utils.findRequiredViewAsType(source, R.id.loading_txt, "field 'loadingTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_btn, "method 'onLastClick'");
    lastButton = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLastClick();

      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onNextClick'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClick();

      }
    });
    view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onFinishColor'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFinishColor();

      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerPaintActivity target = this.target;
    // A second unbind throws, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.loadingTxt = null;

    // Listeners are removed so the buttons stop holding callbacks that reference the activity.
    lastButton.setOnClickListener(null);
    lastButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    finishButton.setOnClickListener(null);
    finishButton = null;
  }
}
