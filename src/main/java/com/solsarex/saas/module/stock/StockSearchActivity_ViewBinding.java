/*
 * Connects StockSearchActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor looks up each id under the given root, fails if a view is missing or of
 * the wrong type, and stores it in the activity's field. unbind nulls every field and the target
 * so the views are no longer held through the activity, and a second unbind throws.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class StockSearchActivity_ViewBinding implements Unbinder {
  private StockSearchActivity target;

  public StockSearchActivity_ViewBinding(StockSearchActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public StockSearchActivity_ViewBinding(StockSearchActivity target, View source) {
    this.target = target;

    // toolbar_save uses the id from the common library's R class imported above; the other ids
    // come from the app's own R, written out in full.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_store_in = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store_in, "field 'ti_store_in'", TextItem.class);
    target.ti_store_out = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store_out, "field 'ti_store_out'", TextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.tv_stock_search_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_stock_search_save, "field 'tv_stock_search_save'", TextView.class);
  }

  @Override
  public void unbind() {
    StockSearchActivity target = this.target;
    // Clearing target right after this check makes any repeated unbind fail here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_store = null;
    target.ti_store_in = null;
    target.ti_store_out = null;
    target.et_order_no = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.tv_stock_search_save = null;
  }
}
