/*
 * Connects the activity's six view fields to views found under a root view and clears them again
 * on unbind(). The one-argument constructor uses the window's decor view as that root. Each lookup
 * throws if the id is missing or the view has another type. A second unbind() throws because
 * target is already null.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class StockWarnActivity_ViewBinding implements Unbinder {
  private StockWarnActivity target;

  public StockWarnActivity_ViewBinding(StockWarnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockWarnActivity_ViewBinding(StockWarnActivity target, View source) {
    this.target = target;

    // toolbar_save's id comes from the common library's R imported above; the other ids are
    // qualified with the app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ll_stock_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_stock_home, "field 'll_stock_home'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_stock_home_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_stock_home_order, "field 'tv_stock_home_order'", TextView.class);
    target.tv_stock_home_category_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_stock_home_category_filter, "field 'tv_stock_home_category_filter'", TextView.class);
    target.lv_stock_warn = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_warn, "field 'lv_stock_warn'", ListView.class);
  }

  @Override
  public void unbind() {
    StockWarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ll_stock_home = null;
    target.edit_search = null;
    target.tv_stock_home_order = null;
    target.tv_stock_home_category_filter = null;
    target.lv_stock_warn = null;
  }
}
