/*
 * Binds the supplier summary fragment's report tab group, its four slider views and the supplier
 * list from a given root view; unbind clears those fields again. The root must be the fragment's
 * inflated layout. A missing view or a view of the wrong class makes the constructor throw, and a
 * second unbind throws because target is cleared first.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuySummarySupplierFragment_ViewBinding implements Unbinder {
  private BuySummarySupplierFragment target;

  public BuySummarySupplierFragment_ViewBinding(BuySummarySupplierFragment target, View source) {
    this.target = target;

    target.rg_report = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    // The field keeps the spelling view_report_todoy while it is bound to the view_report_today
    // id.
    target.view_report_todoy = Utils.findRequiredView(source, R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_yesterday = Utils.findRequiredView(source, R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, R.id.view_report_month, "field 'view_report_month'");
    target.lv_buy_summary_supplier = Utils.findRequiredViewAsType(source, R.id.lv_buy_summary_supplier, "field 'lv_buy_summary_supplier'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummarySupplierFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.lv_buy_summary_supplier = null;
  }
}
