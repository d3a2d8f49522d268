/*
 * Looks up the fragment's swipe-menu list in a caller-supplied root view and stores it on the
 * fragment, then nulls it again in unbind. Unlike the activity bindings here, it has no
 * constructor that takes the root from a window.
 */
package com.solsarex.saas.module.basic.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solsarex.saas.R;

public class EmployeeFragment_ViewBinding implements Unbinder {
  private EmployeeFragment target;

  @UiThread
  public EmployeeFragment_ViewBinding(EmployeeFragment target, View source) {
    this.target = target;

    target.lv_employee_home = Utils.findRequiredViewAsType(source, R.id.lv_employee_home, "field 'lv_employee_home'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmployeeFragment target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_employee_home = null;
  }
}
