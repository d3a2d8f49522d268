/*
 * Binds the views of the business summary screen to the fields of a BusinessSummaryActivity, then
 * releases them. One constructor looks each id up under a root view and stores the result in a
 * field of the target. That root is either a given view or the activity's window decor view.
 * unbind() later sets every one of those fields back to null, and it may run only once per
 * binding. Between those two calls, the activity can read every bound field, and none of them is
 * null.
 */
package com.solsarex.saas.temp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;
import com.solsarex.saas.widget.RoundProgressBar;

public class BusinessSummaryActivity_ViewBinding implements Unbinder {
  private BusinessSummaryActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs; otherwise the lookups find nothing and throw.
   */
  public BusinessSummaryActivity_ViewBinding(BusinessSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches only under source. Fields are assigned in this order, so if one view is
   * missing, the fields before it are already set when the exception leaves the constructor.
   */
  public BusinessSummaryActivity_ViewBinding(BusinessSummaryActivity target, View source) {
    this.target = target;

    // This id comes from com.dralelin.common.R; every other id in this class comes from
    // com.solsarex.saas.R. Changing the import changes which id is looked up. A missing view makes
    // the lookup throw, and the quoted field name appears in that error.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // findRequiredViewAsType also casts the view it finds, so a layout that uses another widget
    // class for this id fails here rather than on first use.
    target.rg_report = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    // These four report views are looked up without a type check and stored as plain View. Note
    // that the field here is view_report_todoy while its id is view_report_today.
    target.view_report_todoy = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_yesterday = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_yesterday, "field 'view_report_yesterday'");
    target.view_report_week = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_week, "field 'view_report_week'");
    target.view_report_month = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_month, "field 'view_report_month'");
    target.tv_profit_all = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_profit_all, "field 'tv_profit_all'", TextView.class);
    target.tv_custom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_custom, "field 'tv_custom'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
    target.tv_agent = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_agent, "field 'tv_agent'", TextView.class);
    target.tv_owner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_owner, "field 'tv_owner'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_number_warn = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_number_warn, "field 'tv_number_warn'", TextView.class);
    // The sell block and the buy block each start with a RoundProgressBar, followed by that
    // block's TextViews.
    target.rpb_summary_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rpb_summary_sell, "field 'rpb_summary_sell'", RoundProgressBar.class);
    target.tv_number_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_number_sell, "field 'tv_number_sell'", TextView.class);
    target.tv_money_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_money_sell, "field 'tv_money_sell'", TextView.class);
    target.tv_packet_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_packet_sell, "field 'tv_packet_sell'", TextView.class);
    target.tv_cost_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_cost_sell, "field 'tv_cost_sell'", TextView.class);
    target.tv_profit_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_profit_sell, "field 'tv_profit_sell'", TextView.class);
    target.tv_weight_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_weight_sell, "field 'tv_weight_sell'", TextView.class);
    target.rpb_summary_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rpb_summary_buy, "field 'rpb_summary_buy'", RoundProgressBar.class);
    target.tv_number_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_number_buy, "field 'tv_number_buy'", TextView.class);
    target.tv_money_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_money_buy, "field 'tv_money_buy'", TextView.class);
    target.tv_package_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_package_buy, "field 'tv_package_buy'", TextView.class);
    target.tv_money_loss = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_money_loss, "field 'tv_money_loss'", TextView.class);
    target.tv_weight_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_weight_buy, "field 'tv_weight_buy'", TextView.class);
    target.tv_sale_analysis = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sale_analysis, "field 'tv_sale_analysis'", TextView.class);
    target.tv_summary = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_summary, "field 'tv_summary'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the member first, so that any later call sees null and
    // is rejected.
    BusinessSummaryActivity target = this.target;
    // A second unbind() call on the same binding throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the activity's references to its views. After this,
    // reading any of these fields in the activity yields null.
    target.toolbar_save = null;
    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_yesterday = null;
    target.view_report_week = null;
    target.view_report_month = null;
    target.tv_profit_all = null;
    target.tv_custom = null;
    target.tv_supplier = null;
    target.tv_agent = null;
    target.tv_owner = null;
    target.tv_money = null;
    target.tv_number = null;
    target.tv_weight = null;
    target.tv_number_warn = null;
    target.rpb_summary_sell = null;
    target.tv_number_sell = null;
    target.tv_money_sell = null;
    target.tv_packet_sell = null;
    target.tv_cost_sell = null;
    target.tv_profit_sell = null;
    target.tv_weight_sell = null;
    target.rpb_summary_buy = null;
    target.tv_number_buy = null;
    target.tv_money_buy = null;
    target.tv_package_buy = null;
    target.tv_money_loss = null;
    target.tv_weight_buy = null;
    target.tv_sale_analysis = null;
    target.tv_summary = null;
  }
}
