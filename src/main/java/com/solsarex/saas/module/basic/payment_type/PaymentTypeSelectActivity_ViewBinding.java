/*
 * Looks up the activity's views when it is created and clears them again on unbind, following the
 * Butter Knife binder contract.
 */
package com.solsarex.saas.module.basic.payment_type;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

/**
 * Binds the four views of PaymentTypeSelectActivity; toolbar_save comes from the com.dralelin.common
 * R class, the rest from com.solsarex.saas.R.
 */
public class PaymentTypeSelectActivity_ViewBinding implements Unbinder {
  private PaymentTypeSelectActivity target;

  /**
   * Binds against the activity's decor view, so the content view must already be set.
   */
  public PaymentTypeSelectActivity_ViewBinding(PaymentTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentTypeSelectActivity_ViewBinding(PaymentTypeSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.toolbar_back = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_payment_type_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_payment_type_select, "field 'lv_payment_type_select'", ListView.class);
  }

  @Override
  public void unbind() {
    PaymentTypeSelectActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_payment_type_select = null;
  }
}
