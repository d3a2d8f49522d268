/*
 * Binds the fragment's search box, selector row and stock list from the inflated source view into
 * the fragment's fields, and nulls them again on unbind. The constructor fails at once if any of
 * the three ids is missing or has another view type.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SelfEmployedGoodsFragment_ViewBinding implements Unbinder {
  private SelfEmployedGoodsFragment target;

  public SelfEmployedGoodsFragment_ViewBinding(SelfEmployedGoodsFragment target, View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
  }

  @Override
  public void unbind() {
    SelfEmployedGoodsFragment target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.lv_stock = null;
  }
}
