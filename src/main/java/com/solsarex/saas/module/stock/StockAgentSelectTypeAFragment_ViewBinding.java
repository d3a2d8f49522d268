/*
 * Butter Knife binding for StockAgentSelectTypeAFragment. The constructor finds the search box,
 * the selector column and the stock list by id in the inflated view and sets the fragment's
 * fields, failing when a view is missing or of another type. unbind nulls those fields and the
 * target, and throws if called twice.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockAgentSelectTypeAFragment_ViewBinding implements Unbinder {
  private StockAgentSelectTypeAFragment target;

  public StockAgentSelectTypeAFragment_ViewBinding(StockAgentSelectTypeAFragment target,
      View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
  }

  @Override
  public void unbind() {
    StockAgentSelectTypeAFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.lv_stock = null;
  }
}
