/*
 * Binds CustomSalesActivity's Butter Knife fields to views found under a source view, which is the
 * window's decor view when only the activity is given. The toolbar_save id comes from
 * com.dralelin.common.R, imported here as R, while the other ids use the fully written
 * com.solsarex.saas.R. Each lookup throws if the view is missing, and a typed lookup also throws
 * if the view has the wrong class, so a layout that drops an id fails at binding time. unbind
 * nulls every field and the stored target, and a second call throws.
 */
package com.solsarex.saas.module.summary.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class CustomSalesActivity_ViewBinding implements Unbinder {
  private CustomSalesActivity target;

  public CustomSalesActivity_ViewBinding(CustomSalesActivity target) {
    // The decor view covers the whole window, toolbar included, so every id below can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public CustomSalesActivity_ViewBinding(CustomSalesActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_report = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_report, "field 'rg_report'", RadioGroupWithLayout.class);
    target.view_report_todoy = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_today, "field 'view_report_todoy'");
    target.view_report_week = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_week, "field 'view_report_week'");
    // The field view_report_money is bound to the view_report_month id, which is the view the
    // month tab shows.
    target.view_report_money = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_month, "field 'view_report_money'");
    target.view_report_other = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_report_other, "field 'view_report_other'");
    target.ll_date_picker2 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_date_picker2, "field 'll_date_picker2'", LinearLayout.class);
    target.tv_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_start, "field 'tv_date_start'", TextView.class);
    target.tv_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_end, "field 'tv_date_end'", TextView.class);
    target.lv_custom_sale = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_custom_sale, "field 'lv_custom_sale'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomSalesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.rg_report = null;
    target.view_report_todoy = null;
    target.view_report_week = null;
    target.view_report_money = null;
    target.view_report_other = null;
    target.ll_date_picker2 = null;
    target.tv_date_start = null;
    target.tv_date_end = null;
    target.lv_custom_sale = null;
  }
}
