/*
 * Looks up the activity's five views by id, casts each one to its field's type and stores it in
 * the activity, then nulls those fields on unbind.
 */
package com.solsarex.saas.module.report;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StatisticsReportActivity_ViewBinding implements Unbinder {
  private StatisticsReportActivity target;

  public StatisticsReportActivity_ViewBinding(StatisticsReportActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsReportActivity_ViewBinding(StatisticsReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rbOrderReport = Utils.findRequiredViewAsType(source, R.id.rb_order_report, "field 'rbOrderReport'", RadioButton.class);
    target.rbMerchandiseReport = Utils.findRequiredViewAsType(source, R.id.rb_merchandise_report, "field 'rbMerchandiseReport'", RadioButton.class);
    target.rbCustomReport = Utils.findRequiredViewAsType(source, R.id.rb_custom_report, "field 'rbCustomReport'", RadioButton.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    StatisticsReportActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rbOrderReport = null;
    target.rbMerchandiseReport = null;
    target.rbCustomReport = null;
    target.rgType = null;
  }
}
