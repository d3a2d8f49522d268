/*
 * Binds the activity's view fields to the views in its layout and releases them again. Each
 * constructor assigns all the fields through ButterKnife's findRequiredViewAsType, which throws if
 * an id is absent or the view has a different type. The one-argument form looks the views up from
 * the window's decor view. unbind sets the same fields back to null and clears the stored target,
 * so a second call throws IllegalStateException.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterward marks the binding as released.
   */
  private SellSearchActivity target;

  public SellSearchActivity_ViewBinding(SellSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SellSearchActivity_ViewBinding(SellSearchActivity target, View source) {
    this.target = target;

    // toolbar_save is looked up with an id from the shared common resources rather than this app's
    // R, so the activity's layout must contain that id for the lookup to succeed.
    target.toolbar_save = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_custom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tv_custom'", TextView.class);
    target.ll_custom = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'll_custom'", LinearLayout.class);
    target.tv_shop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tv_shop'", TextView.class);
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.ll_product = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'll_product'", LinearLayout.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'et_order_no'", EditText.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_pay_state = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tv_pay_state'", TextView.class);
    target.et_amount_min = Utils.findRequiredViewAsType(source, R.id.et_amount_min, "field 'et_amount_min'", EditText.class);
    target.et_amount_max = Utils.findRequiredViewAsType(source, R.id.et_amount_max, "field 'et_amount_max'", EditText.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
    target.tv_date_start = Utils.findRequiredViewAsType(source, R.id.tv_date_start, "field 'tv_date_start'", TextView.class);
    target.tv_date_end = Utils.findRequiredViewAsType(source, R.id.tv_date_end, "field 'tv_date_end'", TextView.class);
    target.ll_date = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'll_date'", LinearLayout.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_batch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tv_batch'", TextView.class);
    target.ll_batch = Utils.findRequiredViewAsType(source, R.id.ll_batch, "field 'll_batch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SellSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so a new bound field needs a line
    // in both places.
    target.toolbar_save = null;
    target.tv_employee = null;
    target.tv_custom = null;
    target.ll_custom = null;
    target.tv_shop = null;
    target.tv_store = null;
    target.tv_product = null;
    target.ll_product = null;
    target.et_order_no = null;
    target.tv_account = null;
    target.tv_pay_state = null;
    target.et_amount_min = null;
    target.et_amount_max = null;
    target.et_note = null;
    target.tv_date_start = null;
    target.tv_date_end = null;
    target.ll_date = null;
    target.tv_reset = null;
    target.tv_confirm = null;
    target.tv_batch = null;
    target.ll_batch = null;
  }
}
