/*
 * Connects a BuySummaryEmployeeFragment to its layout. The constructor finds the report radio
 * group, four report indicator views and the employee list under the given root view and stores
 * them in the fragment's fields, and unbind clears those fields again.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuySummaryEmployeeFragment_ViewBinding implements Unbinder {
  private BuySummaryEmployeeFragment target;

  /**
   * Each lookup names its fragment field in the error message, so a layout that lacks one of these
   * ids fails here with that name instead of leaving the field null.
   */
  public BuySummaryEmployeeFragment_ViewBinding(BuySummaryEmployeeFragment target, View source) {
    this.target = target;

    target.rg_report = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    target.view_report_todoy = Utils.findRequiredView(source, R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_yesterday = Utils.findRequiredView(source, R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, R.id.view_report_month, "field 'view_report_month'");
    target.lv_buy_summary_employee = Utils.findRequiredViewAsType(source, R.id.lv_buy_summary_employee, "field 'lv_buy_summary_employee'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummaryEmployeeFragment target = this.target;
    // The first call sets target to null, so any second call throws; callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.lv_buy_summary_employee = null;
  }
}
