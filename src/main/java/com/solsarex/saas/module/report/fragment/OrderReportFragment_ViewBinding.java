/*
 * Wires the order report fragment's fourteen view fields from a root view and clears them on
 * unbind. The constructor resolves each id under that root and casts it to the field's type,
 * throwing on a missing id or a mismatched type. unbind works once: it drops its own reference
 * first, then nulls every field so the fragment keeps no views. The same ids and types are used by
 * the merchandise and custom report bindings.
 */
package com.solsarex.saas.module.report.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solsarex.saas.R;

public class OrderReportFragment_ViewBinding implements Unbinder {
  private OrderReportFragment target;

  /**
   * The fragment's root view must be passed as source; lookups search only beneath it.
   */
  public OrderReportFragment_ViewBinding(OrderReportFragment target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tv_mention_filter = Utils.findRequiredViewAsType(source, R.id.tv_mention_filter, "field 'tv_mention_filter'", TextView.class);
    target.tv_delivery_filter = Utils.findRequiredViewAsType(source, R.id.tv_delivery_filter, "field 'tv_delivery_filter'", TextView.class);
    target.tv_all_filter = Utils.findRequiredViewAsType(source, R.id.tv_all_filter, "field 'tv_all_filter'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    // The id here is rv_custom_data, shared with the other two report fragments, so the order
    // layout has to define it.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_custom_data, "field 'rvData'", PullToRefreshRecyclerView.class);
    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'slidingTab'", CommonTabLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.ll_summary = Utils.findRequiredViewAsType(source, R.id.ll_summary, "field 'll_summary'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderReportFragment target = this.target;
    // A null target means unbind already ran, so this call throws rather than resetting the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field is null, and the fragment has to be bound again before it
    // uses them.
    target.toolbarTitle = null;
    target.toolbarBack = null;
    target.tvCancel = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tv_mention_filter = null;
    target.tv_delivery_filter = null;
    target.tv_all_filter = null;
    target.tvOrderCount = null;
    target.tvOrderAmount = null;
    target.rvData = null;
    target.slidingTab = null;
    target.editSearch = null;
    target.ll_summary = null;
  }
}
