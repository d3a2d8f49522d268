/*
 * Looks up the three views of ProductStockInitActivity and assigns them to its fields, then nulls
 * them on unbind. Views come from the window's decor view unless a source view is given.
 * toolbar_save resolves through the imported common R, and the other two through the app's R.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ProductStockInitActivity_ViewBinding implements Unbinder {
  private ProductStockInitActivity target;

  public ProductStockInitActivity_ViewBinding(ProductStockInitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductStockInitActivity_ViewBinding(ProductStockInitActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_warehouse = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_warehouse, "field 'lv_warehouse'", ListView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    ProductStockInitActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_warehouse = null;
    target.bt_save = null;
  }
}
