/*
 * Attaches views from an inflated layout to eleven fields of SellSummaryDetailFragment, and later
 * detaches them. The constructor looks up each id under the source view and casts it to the
 * field's type. ButterKnife's required lookup fails at bind time if an id is missing or has the
 * wrong type. unbind nulls the same fields, so the fragment keeps no views after its layout is
 * destroyed. A second unbind call throws.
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

public class SellSummaryDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private SellSummaryDetailFragment target;

  /**
   * source is the inflated layout root that every id below must be found in.
   */
  public SellSummaryDetailFragment_ViewBinding(SellSummaryDetailFragment target, View source) {
    this.target = target;

    target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
    target.rcyDetail = Utils.findRequiredViewAsType(source, R.id.rcy_detail, "field 'rcyDetail'", RecyclerView.class);
    target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
    target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
    // The profit label row, which the fragment hides or shows depending on the login user type.
    target.ll_profit_label = Utils.findRequiredViewAsType(source, R.id.ll_profit_label, "field 'll_profit_label'", LinearLayout.class);
    target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
    target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rl_sort_top, "field 'rlSortTop'", RelativeLayout.class);
    target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tv_sort_top, "field 'tvSortTop'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally and the field cleared before the views are nulled, so a second
    // call fails at the check.
    SellSummaryDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must null the same set of fields the constructor assigned; keep the two lists in step when
    // views change.
    target.nsvView = null;
    target.rcyDetail = null;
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
