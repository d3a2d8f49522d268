/*
 * Binds the six widgets of SupplierLogHomeSelectActivity's layout to its fields and clears them on
 * unbind. These are the toolbar button, the list, the pay count and sum labels, and the select and
 * pay buttons. Each lookup fails at construction if the view is missing or of the wrong type.
 */
package com.solsarex.saas.module.log.supplier;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class SupplierLogHomeSelectActivity_ViewBinding implements Unbinder {
  private SupplierLogHomeSelectActivity target;

  public SupplierLogHomeSelectActivity_ViewBinding(SupplierLogHomeSelectActivity target) {
    // Takes the window's decor view as root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierLogHomeSelectActivity_ViewBinding(SupplierLogHomeSelectActivity target,
      View source) {
    this.target = target;

    // The toolbar and the select and pay buttons use the common library's ids. The list and the
    // two pay labels use the app's own.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_log_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_log_detail, "field 'lv_log_detail'", ListView.class);
    target.tv_pay_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_number, "field 'tv_pay_number'", TextView.class);
    target.tv_pay_value = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_value, "field 'tv_pay_value'", TextView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierLogHomeSelectActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_log_detail = null;
    target.tv_pay_number = null;
    target.tv_pay_value = null;
    target.tv_select = null;
    target.tv_pay = null;
  }
}
