/*
 * Binds SellSummaryActivity's header texts, date row, report radio group and report views to their
 * views by id, and clears those fields again on unbind. The constructor looks up every view.
 * unbind drops the references so the activity no longer holds its views, and it may run only once
 * per binding.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class SellSummaryActivity_ViewBinding implements Unbinder {
  private SellSummaryActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs, or the lookups find nothing and fail.
   */
  public SellSummaryActivity_ViewBinding(SellSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SellSummaryActivity_ViewBinding(SellSummaryActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout and names the field in the
    // message; the typed form also checks the view's class.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.llDateSelect = Utils.findRequiredViewAsType(source, R.id.llDateSelect, "field 'llDateSelect'", LinearLayout.class);
    target.rg_report = Utils.findRequiredViewAsType(source, R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    target.view_report_today = Utils.findRequiredView(source, R.id.view_report_today, "field 'view_report_today'");
    target.view_report_yesterday = Utils.findRequiredView(source, R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, R.id.view_report_month, "field 'view_report_month'");
    target.view_report_all = Utils.findRequiredView(source, R.id.view_report_all, "field 'view_report_all'");
    // vAll is bound from the id rl_all, which does not match its field name.
    target.vAll = Utils.findRequiredView(source, R.id.rl_all, "field 'vAll'");
  }

  @Override
  public void unbind() {
    SellSummaryActivity target = this.target;
    // A second unbind finds a null target and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.tv_search = null;
    target.llDateSelect = null;
    target.rg_report = null;
    target.view_report_today = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.view_report_all = null;
    target.vAll = null;
  }
}
