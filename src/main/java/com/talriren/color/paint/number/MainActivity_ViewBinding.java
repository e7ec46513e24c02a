/*
 * Connects MainActivity's layout to its fields and its click handler. The constructor finds the
 * tab layout, view pager, coin image and spin button inside the given root view and stores them on
 * the target. unbind later clears them. The constructor needs the layout to be inflated already,
 * and unbind may run only once.
 */
package com.talriren.color.paint.number;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.talriren.color.paint.number.view.NoSlidingViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected and rejected.
   */
  public MainActivity target;

  /**
   * Kept so unbind can remove the spin button's click listener after it has cleared the activity's
   * field.
   */
  public View spinBtnView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_layout, "field 'mTabLayout'",
        TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'mViewPager'",
        NoSlidingViewPager.class);
    target.doubleCoinsImg = Utils.findRequiredViewAsType(source, R.id.id_buy_double_coins, "field 'doubleCoinsImg'",
        ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_spin_btn, "field 'spinBtn' and method 'turntableClick'");
    target.spinBtn = Utils.castView(view, R.id.id_spin_btn, "field 'spinBtn'", FloatingActionButton.class);
    spinBtnView = view;
    // The listener captures the target, so it keeps the activity reachable until unbind detaches
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turntableClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.doubleCoinsImg = null;
    target.spinBtn = null;

    spinBtnView.setOnClickListener(null);
    spinBtnView = null;
  }
}
