/*
 * Binds the search screen's views to the fields of a BuySummarySearchActivity by resource id, and
 * releases them again. A constructor looks up each view once and stores it on the activity. unbind
 * then clears the same fields and the stored target, so it can succeed only once per binding. The
 * toolbar save text is resolved from the common module's resource ids, while every other view uses
 * the app's own ids.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class BuySummarySearchActivity_ViewBinding implements Unbinder {
  private BuySummarySearchActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content layout
   * must already be set; otherwise the required lookups fail.
   */
  public BuySummarySearchActivity_ViewBinding(BuySummarySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuySummarySearchActivity_ViewBinding(BuySummarySearchActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class stops binding with an
    // exception instead of leaving the field null.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.ti_supplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'ti_supplier'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_employee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_employee, "field 'ti_employee'", TextItem.class);
    target.ti_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_product, "field 'ti_product'", TextItem.class);
    target.ti_order_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_order_type, "field 'ti_order_type'", TextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    BuySummarySearchActivity target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind call throws instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_order_no = null;
    target.ti_supplier = null;
    target.ti_shop = null;
    target.ti_store = null;
    target.ti_employee = null;
    target.ti_product = null;
    target.ti_order_type = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
