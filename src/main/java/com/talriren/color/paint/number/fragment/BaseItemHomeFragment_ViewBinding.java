/*
 * Connects BaseItemHomeFragment's recyclerView field to the view with the recyclerView id in the
 * inflated layout, failing at construction if that view is missing or of another type, and clears
 * the field again on unbind.
 */
package com.talriren.color.paint.number.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.view.ChooseCenterRecyclerview;

public class BaseItemHomeFragment_ViewBinding implements Unbinder {
  public BaseItemHomeFragment target;

  @UiThread
  public BaseItemHomeFragment_ViewBinding(BaseItemHomeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ChooseCenterRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemHomeFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
