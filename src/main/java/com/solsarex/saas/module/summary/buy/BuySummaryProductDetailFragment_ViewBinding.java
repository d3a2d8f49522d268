/*
 * Connects BuySummaryProductDetailFragment's six annotated view fields to views under a given
 * root, and clears them again on unbind.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuySummaryProductDetailFragment_ViewBinding implements Unbinder {
  private BuySummaryProductDetailFragment target;

  /**
   * This is the only constructor, so the caller must supply the fragment's root view to search.
   */
  public BuySummaryProductDetailFragment_ViewBinding(BuySummaryProductDetailFragment target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws with the field name, so each of these ids must
    // exist in the fragment layout.
    target.rg_report = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    // The indicator views are bound as plain View, with no type check.
    target.view_report_todoy = Utils.findRequiredView(source, R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_yesterday = Utils.findRequiredView(source, R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, R.id.view_report_month, "field 'view_report_month'");
    target.lv_buy_summary_product_detail = Utils.findRequiredViewAsType(source, R.id.lv_buy_summary_product_detail, "field 'lv_buy_summary_product_detail'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummaryProductDetailFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.lv_buy_summary_product_detail = null;
  }
}
