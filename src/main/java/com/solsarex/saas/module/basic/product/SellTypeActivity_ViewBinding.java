/*
 * Looks up the toolbar title and the three TextItem rows of SellTypeActivity, assigns them to its
 * fields, and nulls them again on unbind. With only a target, the activity window's decor view is
 * the search root, and findRequiredViewAsType throws when an id is absent or has another type.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * Binds all four fields from com.solsarex.saas.R, including toolbar_title.
 */
public class SellTypeActivity_ViewBinding implements Unbinder {
  private SellTypeActivity target;

  public SellTypeActivity_ViewBinding(SellTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SellTypeActivity_ViewBinding(SellTypeActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextItem.class);
    target.tvSellOrder = Utils.findRequiredViewAsType(source, R.id.tv_sell_order, "field 'tvSellOrder'", TextItem.class);
    target.tvReturnOrder = Utils.findRequiredViewAsType(source, R.id.tv_return_order, "field 'tvReturnOrder'", TextItem.class);
  }

  @Override
  public void unbind() {
    SellTypeActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than succeed silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.tvAll = null;
    target.tvSellOrder = null;
    target.tvReturnOrder = null;
  }
}
