/*
 * Connects the fragment's three view fields to the views found under the given root. It looks up
 * each required id and casts it to the field's type, and unbind() sets the fields back to null. A
 * second unbind() throws because target has already been cleared.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockSellSelectTypeEFragment_ViewBinding implements Unbinder {
  private StockSellSelectTypeEFragment target;

  public StockSellSelectTypeEFragment_ViewBinding(StockSellSelectTypeEFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, using the quoted field name
    // in the message.
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
  }

  @Override
  public void unbind() {
    StockSellSelectTypeEFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.lv_stock = null;
  }
}
