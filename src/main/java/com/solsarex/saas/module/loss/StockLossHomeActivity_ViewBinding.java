/*
 * Binds StockLossHomeActivity's annotated fields by looking up each id in a source view and
 * assigning the typed view to the field. unbind sets them back to null and may be called only
 * once.
 */
package com.solsarex.saas.module.loss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class StockLossHomeActivity_ViewBinding implements Unbinder {
  private StockLossHomeActivity target;

  @UiThread
  public StockLossHomeActivity_ViewBinding(StockLossHomeActivity target) {
    // Without an explicit source view, the lookup covers the activity's whole window through its
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockLossHomeActivity_ViewBinding(StockLossHomeActivity target, View source) {
    this.target = target;

    // The toolbar ids come from com.dralelin.common.R, and the others from the app's R. These must
    // match the ids in the activity's annotations.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    // findRequiredView throws with the given field description when the id is missing from the
    // layout, so a renamed id fails at bind time.
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_wait_check = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_wait_check, "field 'view_wait_check'");
    target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
    target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
    target.view_cancel = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_cancel, "field 'view_cancel'");
    target.rg_stock_loss_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_stock_loss_home, "field 'rg_stock_loss_home'", RadioGroupWithLayout.class);
    target.lv_stock_loss_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_loss_home, "field 'lv_stock_loss_home'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockLossHomeActivity target = this.target;
    // target is cleared before the fields, so a second call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity keeps no views after unbinding.
    target.toolbar_save = null;
    target.toolbar_more = null;
    target.view_all = null;
    target.view_wait_check = null;
    target.view_finish = null;
    target.view_note = null;
    target.view_cancel = null;
    target.rg_stock_loss_home = null;
    target.lv_stock_loss_home = null;
  }
}
