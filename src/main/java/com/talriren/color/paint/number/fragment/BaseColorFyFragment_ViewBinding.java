/*
 * Butter Knife binding for BaseColorFyFragment: the constructor finds the view with id
 * recyclerView in source and stores it, cast, in the fragment's field, and unbind clears that
 * field.
 */
package com.talriren.color.paint.number.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talriren.color.paint.number.R;
import com.talriren.color.paint.number.view.ChooseCenterRecyclerview;

public class BaseColorFyFragment_ViewBinding implements Unbinder {
  public BaseColorFyFragment target;

  @UiThread
  public BaseColorFyFragment_ViewBinding(BaseColorFyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ChooseCenterRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseColorFyFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
