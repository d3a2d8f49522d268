/*
 * ButterKnife binder for the fragment. The constructor looks up each annotated view of
 * BuySummaryProductFragment in the given root view and stores it in the matching field, and unbind
 * sets those fields back to null.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuySummaryProductFragment_ViewBinding implements Unbinder {
  private BuySummaryProductFragment target;

  public BuySummaryProductFragment_ViewBinding(BuySummaryProductFragment target, View source) {
    this.target = target;

    // The findRequiredView methods throw IllegalStateException when the id is absent, naming the
    // quoted field in the message; the AsType form also casts the view to the given class.
    target.rg_report = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    target.view_report_todoy = Utils.findRequiredView(source, R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_yesterday = Utils.findRequiredView(source, R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, R.id.view_report_month, "field 'view_report_month'");
    target.lv_buy_summary_product = Utils.findRequiredViewAsType(source, R.id.lv_buy_summary_product, "field 'lv_buy_summary_product'", ListView.class);
  }

  @Override
  public void unbind() {
    BuySummaryProductFragment target = this.target;
    // A binding can be unbound only once: target is cleared first, so a second call reaches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the annotated fields are cleared; the header TextViews that the fragment finds itself
    // are not touched.
    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.lv_buy_summary_product = null;
  }
}
