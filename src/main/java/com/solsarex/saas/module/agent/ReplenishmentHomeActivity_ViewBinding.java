/*
 * Binds the views of ReplenishmentHomeActivity through Butter Knife's internal Utils. The
 * constructor finds each required view under the root and writes it into the activity's fields,
 * and unbind nulls them again, once only. The three tab underline views are bound as plain View
 * with findRequiredView, and the rest are cast to their declared types.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class ReplenishmentHomeActivity_ViewBinding implements Unbinder {
  private ReplenishmentHomeActivity target;

  /**
   * Uses the decor view as the root, so the activity's layout must be set before binding.
   */
  public ReplenishmentHomeActivity_ViewBinding(ReplenishmentHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplenishmentHomeActivity_ViewBinding(ReplenishmentHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_home, "field 'rg_home'", RadioGroupWithLayout.class);
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
    target.view_revoke = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke, "field 'view_revoke'");
    target.lv_replenishment_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_replenishment_home, "field 'lv_replenishment_home'", ListView.class);
  }

  @Override
  public void unbind() {
    ReplenishmentHomeActivity target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.rg_home = null;
    target.view_all = null;
    target.view_finish = null;
    target.view_revoke = null;
    target.lv_replenishment_home = null;
  }
}
