/*
 * Binds BaseItemMeFragment's grid, empty-state panel and its text to views in the inflated layout
 * by id, throwing during construction if any of them is absent or of the wrong type. unbind clears
 * all three fields and may be called once; a repeat call throws IllegalStateException.
 */
package com.talriren.color.paint.number.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.view.ChooseCenterRecyclerview;

public class BaseItemMeFragment_ViewBinding implements Unbinder {
  public BaseItemMeFragment target;

  @UiThread
  public BaseItemMeFragment_ViewBinding(BaseItemMeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ChooseCenterRecyclerview.class);
    target.userEmptyFM = Utils.findRequiredViewAsType(source, R.id.userEmptyFM, "field 'userEmptyFM'", LinearLayout.class);
    target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.emptyTxt, "field 'emptyTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail rather than touch the fragment again.
    this.target = null;

    target.recyclerView = null;
    target.userEmptyFM = null;
    target.emptyTxt = null;
  }
}
