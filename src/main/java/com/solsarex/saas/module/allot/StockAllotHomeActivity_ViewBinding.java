/*
 * Finds the allot list screen's views under a root view and stores them in the fields of a
 * StockAllotHomeActivity, then nulls those fields in unbind. The one-argument constructor uses the
 * window's decor view as the root. Each lookup throws if the id is missing or the view has the
 * wrong type, and an instance can be unbound only once.
 */
package com.solsarex.saas.module.allot;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class StockAllotHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind throw.
   */
  private StockAllotHomeActivity target;

  public StockAllotHomeActivity_ViewBinding(StockAllotHomeActivity target) {
    // The activity's content view must be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public StockAllotHomeActivity_ViewBinding(StockAllotHomeActivity target, View source) {
    this.target = target;

    // Toolbar ids come from the com.dralelin.common R class; the rest come from com.solsarex.saas.R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_filter, "field 'tv_filter'", TextView.class);
    // The five slider views use the untyped lookup because their fields are plain View. The
    // activity later hands them, in tab order, to SliderManager.
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_wait_check = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_wait_check, "field 'view_wait_check'");
    target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
    target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
    target.view_cancel = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_cancel, "field 'view_cancel'");
    target.rg_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_home, "field 'rg_home'", RadioGroupWithLayout.class);
    target.lv_stock_allot_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_allot_home, "field 'lv_stock_allot_home'", ListView.class);
  }

  @Override
  public void unbind() {
    StockAllotHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detaching the target before clearing the fields means this instance cannot reach the
    // activity again.
    this.target = null;

    // Nulling every view field lets the views be collected with the activity. After this, the
    // fields must not be used.
    target.toolbar_save = null;
    target.toolbar_more = null;
    target.et_search = null;
    target.tv_filter = null;
    target.view_all = null;
    target.view_wait_check = null;
    target.view_finish = null;
    target.view_note = null;
    target.view_cancel = null;
    target.rg_home = null;
    target.lv_stock_allot_home = null;
  }
}
