/*
 * Connects the fragment's view fields to the views in its inflated layout and later clears them.
 * The constructor fills each field by its id, and unbind sets every field back to null and drops
 * the fragment reference, so a binding can be unbound only once.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummaryProductFragment_ViewBinding implements Unbinder {
  private SellSummaryProductFragment target;

  public SellSummaryProductFragment_ViewBinding(SellSummaryProductFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing from the layout or the view
    // has another type, so the layout must contain all eleven views.
    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsvView, "field 'nsvView'", NestedScrollView.class);
    target.rcyBusinessProduct = Utils.findRequiredViewAsType(source, R.id.rcy_business_product, "field 'rcyBusinessProduct'", RecyclerView.class);
    target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
    target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
    target.ll_profit_label = Utils.findRequiredViewAsType(source, R.id.ll_profit_label, "field 'll_profit_label'", LinearLayout.class);
    target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
    target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rlSort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rlSortTop, "field 'rlSortTop'", RelativeLayout.class);
    target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tvSortTop, "field 'tvSortTop'", TextView.class);
  }

  @Override
  public void unbind() {
    SellSummaryProductFragment target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment lives on; code that touches
    // them after unbind gets null.
    target.nsvView = null;
    target.rcyBusinessProduct = null;
    target.tv_sell_summary_value = null;
    target.tv_sell_summary_package = null;
    target.ll_profit_label = null;
    target.tv_sell_summary_profit = null;
    target.tv_sell_summary_profit_rate = null;
    target.rlSort = null;
    target.tvSort = null;
    target.rlSortTop = null;
    target.tvSortTop = null;
  }
}
