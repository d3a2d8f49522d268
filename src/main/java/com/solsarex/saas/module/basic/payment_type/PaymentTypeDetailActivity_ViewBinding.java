/*
 * Connects the detail screen's view fields to the views in its layout, and clears them again. Each
 * field is looked up by resource id in the given root view, which is the decor view of the
 * activity's window by default. findRequiredViewAsType fails when a view is missing or of another
 * class, and names the field in its message. toolbar_save takes its id from com.dralelin.common.R,
 * while the other fields use the app's own R. unbind nulls every field and may run only once; a
 * second call throws IllegalStateException.
 */
package com.solsarex.saas.module.basic.payment_type;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class PaymentTypeDetailActivity_ViewBinding implements Unbinder {
  private PaymentTypeDetailActivity target;

  public PaymentTypeDetailActivity_ViewBinding(PaymentTypeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentTypeDetailActivity_ViewBinding(PaymentTypeDetailActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.ti_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_type, "field 'ti_type'", TextItem.class);
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    PaymentTypeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any repeat call hits the null check above.
    this.target = null;

    target.toolbar_title = null;
    target.toolbar_save = null;
    target.et_name = null;
    target.et_order_no = null;
    target.ti_type = null;
    target.si_start = null;
    target.et_note = null;
    target.bt_save = null;
  }
}
