/*
 * Binds the activity's four annotated view fields by looking each id up under a root view and
 * casting it, and unbind sets them back to null. Utils.findRequiredViewAsType throws if a view is
 * missing or of another type, so binding fails at once on a layout mismatch.
 */
package com.solsarex.saas.module.summary.sell;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummaryOrderActivity_ViewBinding implements Unbinder {
  private SellSummaryOrderActivity target;

  public SellSummaryOrderActivity_ViewBinding(SellSummaryOrderActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SellSummaryOrderActivity_ViewBinding(SellSummaryOrderActivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.lv_order_detail = Utils.findRequiredViewAsType(source, R.id.lv_order_detail, "field 'lv_order_detail'", ListView.class);
  }

  @Override
  public void unbind() {
    SellSummaryOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.tv_search = null;
    target.lv_order_detail = null;
  }
}
