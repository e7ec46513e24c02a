/*
 * Attaches ColorFyFragment's banner, pager, indicator, coin counter, coin frame and double-coins
 * image to their layout views, and routes clicks on the coin frame to onSpinClick. The coin
 * frame's view is kept in coinsFmView so that unbind can detach that click listener after nulling
 * the fragment's fields.
 */
package com.talriren.color.paint.number.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talriren.color.paint.number.R;
import com.stx.xhb.androidx.XBanner;
import com.yiwent.viewlib.ShiftyTextview;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ColorFyFragment_ViewBinding implements Unbinder {
  public ColorFyFragment target;

  public View coinsFmView;

  @UiThread
  public ColorFyFragment_ViewBinding(final ColorFyFragment target, View source) {
    this.target = target;

    View view;
    target.mXBanner = Utils.findRequiredViewAsType(source, R.id.image_slider, "field 'mXBanner'", XBanner.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", ShiftyTextview.class);
    // Looked up once and used both as the field and as the click target.
    view = Utils.findRequiredView(source, R.id.coins_fm, "field 'coins_fm' and method 'onSpinClick'");
    target.coins_fm = Utils.castView(view, R.id.coins_fm, "field 'coins_fm'", FrameLayout.class);
    coinsFmView = view;
    // ButterKnife's debouncing listener drops taps that arrive before the main thread has handled
    // the previous one, so a quick double tap calls onSpinClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpinClick();
      }
    });
    target.doubleCoinsImg = Utils.findRequiredViewAsType(source, R.id.double_coins_img, "field 'doubleCoinsImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorFyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXBanner = null;
    target.mViewPager = null;
    target.magicIndicator = null;
    target.coins = null;
    target.coins_fm = null;
    target.doubleCoinsImg = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener
    // captured.
    coinsFmView.setOnClickListener(null);
    coinsFmView = null;
  }
}
