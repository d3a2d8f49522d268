/*
 * Finds PaymentStateSelectActivity's save label and state list under a root view, stores them in
 * its fields and nulls them in unbind(). The label's id comes from com.dralelin.common.R, and the
 * list's id comes from the app's own R.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class PaymentStateSelectActivity_ViewBinding implements Unbinder {
  private PaymentStateSelectActivity target;

  public PaymentStateSelectActivity_ViewBinding(PaymentStateSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentStateSelectActivity_ViewBinding(PaymentStateSelectActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_payment_state_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_payment_state_select, "field 'lv_payment_state_select'", ListView.class);
  }

  @Override
  public void unbind() {
    PaymentStateSelectActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_payment_state_select = null;
  }
}
