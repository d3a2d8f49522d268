/*
 * Fills StockLogHomeActivity's toolbar save text and log list from its view tree and nulls both on
 * unbind. Each lookup throws at once if the id is absent or the view has another type.
 */
package com.solsarex.saas.module.log.stock;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class StockLogHomeActivity_ViewBinding implements Unbinder {
  private StockLogHomeActivity target;

  public StockLogHomeActivity_ViewBinding(StockLogHomeActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StockLogHomeActivity_ViewBinding(StockLogHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_stock_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_log_home, "field 'lv_stock_log_home'", ListView.class);
  }

  @Override
  public void unbind() {
    StockLogHomeActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_stock_log_home = null;
  }
}
