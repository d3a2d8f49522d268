/*
 * ButterKnife binding for the payment list filter screen. It looks up each annotated view by id
 * under a root view and assigns it to the activity's package-visible field, and unbind later nulls
 * those same fields. The binder holds the activity only until unbind runs.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class PaymentListFilterActivity_ViewBinding implements Unbinder {
  private PaymentListFilterActivity target;

  public PaymentListFilterActivity_ViewBinding(PaymentListFilterActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view, so the
    // content layout has to be in place before this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentListFilterActivity_ViewBinding(PaymentListFilterActivity target, View source) {
    this.target = target;

    target.tiPaymentType = Utils.findRequiredViewAsType(source, R.id.ti_payment_type, "field 'tiPaymentType'", TextItem.class);
    target.tiBatchNumber = Utils.findRequiredViewAsType(source, R.id.ti_batch_number, "field 'tiBatchNumber'", TextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
  }

  @Override
  public void unbind() {
    PaymentListFilterActivity target = this.target;
    // A second unbind call fails here, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiPaymentType = null;
    target.tiBatchNumber = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.btnClear = null;
    target.btnSearch = null;
  }
}
