/*
 * Assigns the thirteen view fields of SellSummaryBatchFragment from views found by id under a root
 * view, and sets them back to null on unbind. Unlike the activity's binding, only the constructor
 * that takes an explicit root view exists, so the caller always supplies that root. unbind works
 * once, and a second call throws.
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

public class SellSummaryBatchFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks this field to tell whether the bindings
   * are already cleared.
   */
  private SellSummaryBatchFragment target;

  public SellSummaryBatchFragment_ViewBinding(SellSummaryBatchFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw at bind time, so a layout without
    // one of these ids fails here instead of at the field's first use.
    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsvView, "field 'nsvView'", NestedScrollView.class);
    target.rcyBusinessBatch = Utils.findRequiredViewAsType(source, R.id.rcyBusinessBatch, "field 'rcyBusinessBatch'", RecyclerView.class);
    target.tv_date_show = Utils.findRequiredViewAsType(source, R.id.tv_date_show, "field 'tv_date_show'", TextView.class);
    target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
    target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
    target.tv_sell_summary_weight = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight, "field 'tv_sell_summary_weight'", TextView.class);
    target.tv_sell_summary_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight_unit, "field 'tv_sell_summary_weight_unit'", TextView.class);
    target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
    target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rlSort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rlSortTop, "field 'rlSortTop'", RelativeLayout.class);
    target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tvSortTop, "field 'tvSortTop'", TextView.class);
  }

  public void unbind() {
    SellSummaryBatchFragment target = this.target;
    // Stops a second unbind from running on a fragment whose fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any use of these fields in the fragment finds null.
    target.nsvView = null;
    target.rcyBusinessBatch = null;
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
