/*
 * ButterKnife binding for SellReturnHomeActivity. It finds the search button, the tab group, the
 * five tab indicator views and the return list in the given root, or by default the window's decor
 * view, and assigns them to the activity's fields. Each lookup is required, so a view missing from
 * the layout fails here at construction rather than later. unbind clears the same fields and may
 * only be called once.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class SellReturnHomeActivity_ViewBinding implements Unbinder {
  private SellReturnHomeActivity target;

  public SellReturnHomeActivity_ViewBinding(SellReturnHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SellReturnHomeActivity_ViewBinding(SellReturnHomeActivity target, View source) {
    this.target = target;

    // toolbar_save uses the id from the common library's R imported above; the rest use the app's
    // R, qualified in full.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_sell_return = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_sell_return, "field 'rg_sell_return'", RadioGroupWithLayout.class);
    // The five indicator views are bound as plain Views, so they need no particular class in the
    // layout. They must exist before init puts them into the slider list.
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_check = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_check, "field 'view_check'");
    target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
    target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
    target.view_revoke = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke, "field 'view_revoke'");
    target.lv_sell_return_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_sell_return_home, "field 'lv_sell_return_home'", ListView.class);
  }

  @Override
  public void unbind() {
    SellReturnHomeActivity target = this.target;
    // A repeated unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.rg_sell_return = null;
    target.view_all = null;
    target.view_check = null;
    target.view_finish = null;
    target.view_note = null;
    target.view_revoke = null;
    target.lv_sell_return_home = null;
  }
}
