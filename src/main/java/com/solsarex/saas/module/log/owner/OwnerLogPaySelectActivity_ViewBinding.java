/*
 * Binds the order-selection screen's six view fields to views found under a root, and nulls them
 * again on unbind. Binding must happen before the screen touches those fields, and unbind may run
 * only once.
 */
package com.solsarex.saas.module.log.owner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class OwnerLogPaySelectActivity_ViewBinding implements Unbinder {
  private OwnerLogPaySelectActivity target;

  /**
   * Looks up views under the window's decor view, which holds them only after the content view is
   * set.
   */
  public OwnerLogPaySelectActivity_ViewBinding(OwnerLogPaySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLogPaySelectActivity_ViewBinding(OwnerLogPaySelectActivity target, View source) {
    this.target = target;

    // The toolbar id comes from the shared common resources and the rest from the app's own; each
    // lookup throws if the view is absent or of another class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_owner_log_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_owner_log_select, "field 'lv_owner_log_select'", ListView.class);
    target.tv_pay_value = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_value, "field 'tv_pay_value'", TextView.class);
    target.tv_pay_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_number, "field 'tv_pay_number'", TextView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_select, "field 'tv_select'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }

  @Override
  public void unbind() {
    OwnerLogPaySelectActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_owner_log_select = null;
    target.tv_pay_value = null;
    target.tv_pay_number = null;
    target.tv_select = null;
    target.tv_pay = null;
  }
}
