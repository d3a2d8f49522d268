/*
 * Butter Knife view binding for StockSellSelectTypeBFragment: the constructor finds the three
 * required views in the inflated layout and assigns them to the fragment's fields, and unbind
 * releases them.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockSellSelectTypeBFragment_ViewBinding implements Unbinder {
  private StockSellSelectTypeBFragment target;

  public StockSellSelectTypeBFragment_ViewBinding(StockSellSelectTypeBFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
  }

  @Override
  public void unbind() {
    StockSellSelectTypeBFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.lv_stock = null;
  }
}
