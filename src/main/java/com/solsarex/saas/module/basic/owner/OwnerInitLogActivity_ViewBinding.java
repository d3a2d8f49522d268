/*
 * Binds the toolbar text and the list of the owner init log screen to OwnerInitLogActivity and
 * clears both on unbind. The list is a plain ListView, not the swipe-menu list the owner home
 * screen binds.
 */
package com.solsarex.saas.module.basic.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class OwnerInitLogActivity_ViewBinding implements Unbinder {
  private OwnerInitLogActivity target;

  @UiThread
  public OwnerInitLogActivity_ViewBinding(OwnerInitLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerInitLogActivity_ViewBinding(OwnerInitLogActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_log_home, "field 'lv_log_home'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerInitLogActivity target = this.target;
    // Because target is nulled here, a repeated unbind throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_log_home = null;
  }
}
