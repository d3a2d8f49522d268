/*
 * Looks up ten views of PaymentLogSearchActivity's search form under one root view and stores them
 * in the activity's fields, so those fields must be visible from this package. The views are the
 * date, payment type, payment state, creator and shop rows, the order-number input and the clear
 * and search buttons. The lookups succeed only after the activity's layout has been set.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * Fills the activity's view fields from its layout and clears them again in unbind(). The
 * toolbar_save id comes from com.dralelin.common.R; every other id comes from the app's own R.
 */
public class PaymentLogSearchActivity_ViewBinding implements Unbinder {
  private PaymentLogSearchActivity target;

  /**
   * Uses the window's decor view as the root, so each id is searched across the whole activity
   * window.
   */
  public PaymentLogSearchActivity_ViewBinding(PaymentLogSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentLogSearchActivity_ViewBinding(PaymentLogSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the quoted field
    // name goes into that message. A layout mismatch therefore fails here rather than at first
    // use.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.ti_pay_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_type, "field 'ti_pay_type'", TextItem.class);
    target.ti_pay_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_state, "field 'ti_pay_state'", TextItem.class);
    target.ti_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_creater, "field 'ti_creater'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    // et_order_no is the only field bound as an EditTextItem; the six rows above are TextItems.
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local and the field is nulled before clearing, so a second unbind()
    // finds null and throws.
    PaymentLogSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.ti_pay_type = null;
    target.ti_pay_state = null;
    target.ti_creater = null;
    target.ti_shop = null;
    target.et_order_no = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
