/*
 * Butter Knife binding that finds the tab layout and pager in source, the decor view by default,
 * assigns them to the activity, and sets them back to null in unbind.
 */
package com.solsarex.saas.module.evaluation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsarex.saas.R;

public class BatchManagementActivity_ViewBinding implements Unbinder {
  private BatchManagementActivity target;

  public BatchManagementActivity_ViewBinding(BatchManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BatchManagementActivity_ViewBinding(BatchManagementActivity target, View source) {
    this.target = target;

    target.slicing_tab_layout = Utils.findRequiredViewAsType(source, R.id.slicing_tab_layout, "field 'slicing_tab_layout'", SlidingTabLayout.class);
    target.vp_evaluation = Utils.findRequiredViewAsType(source, R.id.vp_evaluation, "field 'vp_evaluation'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BatchManagementActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slicing_tab_layout = null;
    target.vp_evaluation = null;
  }
}
