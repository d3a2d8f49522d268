/*
 * Connects the fragment's view fields to the views in its layout. The constructor finds each view
 * by id inside source and assigns it, and unbind clears those fields again.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummaryEmployeeFragment_ViewBinding implements Unbinder {
  private SellSummaryEmployeeFragment target;

  /**
   * Must run after the layout is inflated, since every lookup in source is required to succeed.
   */
  public SellSummaryEmployeeFragment_ViewBinding(SellSummaryEmployeeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the quoted field if the id is absent from the
    // layout or the view has a different type.
    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
    target.rcyBusinessEmployee = Utils.findRequiredViewAsType(source, R.id.rcy_business_employee, "field 'rcyBusinessEmployee'", RecyclerView.class);
    target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
    target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
    target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
    target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rl_sort_top, "field 'rlSortTop'", RelativeLayout.class);
    target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tv_sort_top, "field 'tvSortTop'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind hits the exception instead of
    // running again.
    SellSummaryEmployeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references lets the fragment outlive its views without keeping them alive.
    target.nsvView = null;
    target.rcyBusinessEmployee = null;
    target.tv_sell_summary_value = null;
    target.tv_sell_summary_package = null;
    target.tv_sell_summary_profit = null;
    target.tv_sell_summary_profit_rate = null;
    target.rlSort = null;
    target.tvSort = null;
    target.rlSortTop = null;
    target.tvSortTop = null;
  }
}
