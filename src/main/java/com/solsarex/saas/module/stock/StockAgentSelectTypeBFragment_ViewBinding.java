/*
 * Looks up the fragment's three views by id in the given root view and assigns them to its fields,
 * and nulls them again on unbind; each lookup throws if the view is missing or of another type.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockAgentSelectTypeBFragment_ViewBinding implements Unbinder {
  private StockAgentSelectTypeBFragment target;

  public StockAgentSelectTypeBFragment_ViewBinding(StockAgentSelectTypeBFragment target,
      View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
  }

  @Override
  public void unbind() {
    StockAgentSelectTypeBFragment target = this.target;
    // A second unbind is an error: the target is dropped after the first call, so its fields are
    // nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.lv_stock = null;
  }
}
