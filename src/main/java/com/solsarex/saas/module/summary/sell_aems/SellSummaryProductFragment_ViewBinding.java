/*
 * Binds SellSummaryProductFragment's view fields to views found by id in its inflated layout, and
 * releases them again. The thirteen lookups match the employee binding except that the list is
 * rcy_business_product. findRequiredViewAsType throws, naming the field, when a view is missing or
 * of the wrong type. unbind clears the target first, so a repeated call throws
 * IllegalStateException.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummaryProductFragment_ViewBinding implements Unbinder {
  private SellSummaryProductFragment target;

  /**
   * Each quoted field name must match the fragment's field, or the lookup fails at bind time.
   */
  public SellSummaryProductFragment_ViewBinding(SellSummaryProductFragment target, View source) {
    this.target = target;

    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
    target.rcyBusinessProduct = Utils.findRequiredViewAsType(source, R.id.rcy_business_product, "field 'rcyBusinessProduct'", RecyclerView.class);
    target.tv_date_show = Utils.findRequiredViewAsType(source, R.id.tv_date_show, "field 'tv_date_show'", TextView.class);
    target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
    target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
    target.tv_sell_summary_weight = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight, "field 'tv_sell_summary_weight'", TextView.class);
    target.tv_sell_summary_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight_unit, "field 'tv_sell_summary_weight_unit'", TextView.class);
    target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
    target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rl_sort_top, "field 'rlSortTop'", RelativeLayout.class);
    target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tv_sort_top, "field 'tvSortTop'", TextView.class);
  }

  @Override
  public void unbind() {
    SellSummaryProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind fail at the check above.
    this.target = null;

    // The fragment holds no view references after this.
    target.nsvView = null;
    target.rcyBusinessProduct = null;
    target.tv_date_show = null;
    target.tv_sell_summary_value = null;
    target.tv_sell_summary_package = null;
    target.tv_sell_summary_weight = null;
    target.tv_sell_summary_weight_unit = null;
    target.tv_sell_summary_profit = null;
    target.tv_sell_summary_profit_rate = null;
    target.rlSort = null;
    target.tvSort = null;
    target.rlSortTop = null;
    target.tvSortTop = null;
  }
}
