/*
 * Binds the search box, selector row and stock list of SalesGoodsFragment from a fragment root
 * view, and clears them again on unbind.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SalesGoodsFragment_ViewBinding implements Unbinder {
  private SalesGoodsFragment target;

  public SalesGoodsFragment_ViewBinding(SalesGoodsFragment target, View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
  }

  @Override
  public void unbind() {
    SalesGoodsFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.lv_stock = null;
  }
}
