/*
 * Butter Knife binding for StockAgentSelectBuyFragment. The constructor finds the search box, the
 * container column and the stock list by id in the inflated view and assigns them to the
 * fragment's fields, failing if a view is missing or of another type. unbind clears those fields
 * and the stored target, and throws if called a second time.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockAgentSelectBuyFragment_ViewBinding implements Unbinder {
  private StockAgentSelectBuyFragment target;

  public StockAgentSelectBuyFragment_ViewBinding(StockAgentSelectBuyFragment target, View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.lv_stock_agent_home = Utils.findRequiredViewAsType(source, R.id.lv_stock_agent_home, "field 'lv_stock_agent_home'", ListView.class);
  }

  @Override
  public void unbind() {
    StockAgentSelectBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_container = null;
    target.lv_stock_agent_home = null;
  }
}
