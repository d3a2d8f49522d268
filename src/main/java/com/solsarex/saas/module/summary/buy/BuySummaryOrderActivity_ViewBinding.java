/*
 * Connects BuySummaryOrderActivity to its views. It finds the back, title and search text views
 * and the order list by id and stores them in the activity, and unbind sets them back to null.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BuySummaryOrderActivity_ViewBinding implements Unbinder {
  private BuySummaryOrderActivity target;

  /**
   * With no explicit root, lookups run against the window's decor view, so the activity's content
   * view must already be set.
   */
  public BuySummaryOrderActivity_ViewBinding(BuySummaryOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuySummaryOrderActivity_ViewBinding(BuySummaryOrderActivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.lv_order_detail = Utils.findRequiredViewAsType(source, R.id.lv_order_detail, "field 'lv_order_detail'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummaryOrderActivity target = this.target;
    // The first call drops target, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.tv_search = null;
    target.lv_order_detail = null;
  }
}
