/*
 * Binds the views of SellSummarySelfBatchFragment by id inside the fragment's root view and nulls
 * them again on unbind. Every lookup is required and throws when an id is missing or names a view
 * of another type, so the source must be the inflated layout.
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

public class SellSummarySelfBatchFragment_ViewBinding implements Unbinder {
  private SellSummarySelfBatchFragment target;

  /**
   * Takes the root view explicitly rather than searching a window. Fields bound before a failing
   * lookup stay assigned.
   */
  public SellSummarySelfBatchFragment_ViewBinding(SellSummarySelfBatchFragment target,
      View source) {
    this.target = target;

    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsvView, "field 'nsvView'", NestedScrollView.class);
    target.rcyBusinessSelfBatch = Utils.findRequiredViewAsType(source, R.id.rcy_business_self_batch, "field 'rcyBusinessSelfBatch'", RecyclerView.class);
    target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
    target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
    target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
    target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rlSort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rlSortTop, "field 'rlSortTop'", RelativeLayout.class);
    target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tvSortTop, "field 'tvSortTop'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps the target in a local so its fields can still be cleared after the binder drops it. A
    // second call throws because the target is already null.
    SellSummarySelfBatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the ten fields set in the constructor, so the fragment keeps no view
    // references after unbind.
    target.nsvView = null;
    target.rcyBusinessSelfBatch = null;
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
