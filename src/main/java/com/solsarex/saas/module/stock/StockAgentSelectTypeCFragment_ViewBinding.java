/*
 * Looks up the list, search box and container column by id in the given root view and assigns them
 * to the fragment's fields, and nulls them again on unbind; each lookup throws if the view is
 * missing or has another type.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockAgentSelectTypeCFragment_ViewBinding implements Unbinder {
  private StockAgentSelectTypeCFragment target;

  public StockAgentSelectTypeCFragment_ViewBinding(
      StockAgentSelectTypeCFragment target, View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.lv_stock_agent_home = Utils.findRequiredViewAsType(source, R.id.lv_stock_agent_home, "field 'lv_stock_agent_home'", ListView.class);
  }

  @Override
  public void unbind() {
    StockAgentSelectTypeCFragment target = this.target;
    // Calling unbind twice throws, because the target reference is cleared on the first call and
    // the fields are nulled only then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_container = null;
    target.lv_stock_agent_home = null;
  }
}
