/*
 * Connects BuySummaryOrderDetailFragment to its layout. The constructor finds the report radio
 * group, four report indicator views and the order detail list under the given root and stores
 * them in the fragment, and unbind sets them back to null.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuySummaryOrderDetailFragment_ViewBinding implements Unbinder {
  private BuySummaryOrderDetailFragment target;

  /**
   * source is the fragment's root view. Each lookup fails with the named field when its id is
   * missing, rather than leaving the field null.
   */
  public BuySummaryOrderDetailFragment_ViewBinding(BuySummaryOrderDetailFragment target, View source) {
    this.target = target;

    target.rg_report = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    // The field view_report_todoy is bound to the view_report_today id.
    target.view_report_todoy = Utils.findRequiredView(source, R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_yesterday = Utils.findRequiredView(source, R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, R.id.view_report_month, "field 'view_report_month'");
    target.lv_buy_summary_order_detail = Utils.findRequiredViewAsType(source, R.id.lv_buy_summary_order_detail, "field 'lv_buy_summary_order_detail'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummaryOrderDetailFragment target = this.target;
    // The first call clears target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.lv_buy_summary_order_detail = null;
  }
}
