/*
 * Binds eight views of the purchase-return list screen into the activity's fields (toolbar text,
 * radio group, five slider indicator views and the list) and nulls them on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. Each binder unbinds once, and a second call throws.
 */
package com.solsarex.saas.module.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuyReturnHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; nulling it marks this binder as spent.
   */
  private BuyReturnHomeActivity target;

  @UiThread
  public BuyReturnHomeActivity_ViewBinding(BuyReturnHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyReturnHomeActivity_ViewBinding(BuyReturnHomeActivity target, View source) {
    this.target = target;

    // toolbar_save uses the imported com.dralelin.common.R; the other ids use the app's R. Each
    // lookup throws if the view is missing or is not the requested type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_buy_return = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_buy_return, "field 'rg_buy_return'", RadioGroupWithLayout.class);
    // The five indicator views are bound as plain Views; the activity gathers them into the list
    // for its slider manager.
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_check = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_check, "field 'view_check'");
    target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
    target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
    target.view_revoke = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke, "field 'view_revoke'");
    target.lv_buy_return_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_buy_return_home, "field 'lv_buy_return_home'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyReturnHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the null check instead of touching the
    // activity again.
    this.target = null;

    target.toolbar_save = null;
    target.rg_buy_return = null;
    target.view_all = null;
    target.view_check = null;
    target.view_finish = null;
    target.view_note = null;
    target.view_revoke = null;
    target.lv_buy_return_home = null;
  }
}
