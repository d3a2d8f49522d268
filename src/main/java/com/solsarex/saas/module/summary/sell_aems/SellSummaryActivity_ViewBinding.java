/*
 * Connects SellSummaryActivity's view fields to views found by resource id, and later sets them
 * back to null. One constructor searches under the activity window's decor view, and the other
 * searches under any root view it is given. A second unbind call throws, so unbind can run only
 * once per binding.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class SellSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind nulls it; that null is how a later unbind knows the bindings are gone.
   */
  private SellSummaryActivity target;

  public SellSummaryActivity_ViewBinding(SellSummaryActivity target) {
    // The decor view is the window's root, so every view in the activity's content layout lies
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public SellSummaryActivity_ViewBinding(SellSummaryActivity target, View source) {
    this.target = target;

    // Each lookup throws if no view with that id exists under source, or if the view found is not
    // of the given class; the quoted text names the field in that error.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroupWithLayout.class);
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tv_today'", RoundTextView.class);
    target.tv_yesterday = Utils.findRequiredViewAsType(source, R.id.tv_yesterday, "field 'tv_yesterday'", RoundTextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", RoundTextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", RoundTextView.class);
    target.tv_custom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tv_custom'", RoundTextView.class);
    target.rb_custom = Utils.findRequiredViewAsType(source, R.id.rb_custom, "field 'rb_custom'", RadioButton.class);
  }

  public void unbind() {
    SellSummaryActivity target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any later call.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tv_filter = null;
    target.rg = null;
    target.tv_today = null;
    target.tv_yesterday = null;
    target.tv_week = null;
    target.tv_month = null;
    target.tv_custom = null;
    target.rb_custom = null;
  }
}
