/*
 * Looks up the five views of ProductStockInitDetailActivity, three of them EditTextItem inputs,
 * and assigns them to its fields; unbind nulls them again. The two-argument constructor searches
 * any given view, and findRequiredViewAsType fails when a view is missing or of another type.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class ProductStockInitDetailActivity_ViewBinding implements Unbinder {
  private ProductStockInitDetailActivity target;

  public ProductStockInitDetailActivity_ViewBinding(ProductStockInitDetailActivity target) {
    // Uses the activity window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public ProductStockInitDetailActivity_ViewBinding(ProductStockInitDetailActivity target,
      View source) {
    this.target = target;

    // toolbar_save resolves from the com.dralelin.common R class. The other ids are written out
    // against the app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_package = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_package, "field 'et_package'", EditTextItem.class);
    target.et_weight = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_weight, "field 'et_weight'", EditTextItem.class);
    target.et_cost_price = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_cost_price, "field 'et_cost_price'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    ProductStockInitDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields of a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_package = null;
    target.et_weight = null;
    target.et_cost_price = null;
    target.bt_save = null;
  }
}
