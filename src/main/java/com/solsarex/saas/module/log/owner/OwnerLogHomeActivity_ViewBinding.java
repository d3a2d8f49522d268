/*
 * Binds the activity's view fields by id and clears them again. The constructor looks each id up
 * in the given root view and assigns the view it finds to the matching field. unbind sets those
 * fields back to null. toolbar_save is looked up with the common module's id, and the rest with
 * the app's own ids.
 */
package com.solsarex.saas.module.log.owner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class OwnerLogHomeActivity_ViewBinding implements Unbinder {
  private OwnerLogHomeActivity target;

  public OwnerLogHomeActivity_ViewBinding(OwnerLogHomeActivity target) {
    // Uses the window's decor view as the root, so it finds views only after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLogHomeActivity_ViewBinding(OwnerLogHomeActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view is not of
    // the given type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_log_home, "field 'rg_log_home'", RadioGroupWithLayout.class);
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_owe = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_owe, "field 'view_owe'");
    target.view_pay = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_pay, "field 'view_pay'");
    target.tv_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_start, "field 'tv_date_start'", TextView.class);
    target.tv_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_end, "field 'tv_date_end'", TextView.class);
    target.lv_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_log_home, "field 'lv_log_home'", ListView.class);
    target.tv_owe_value = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_owe_value, "field 'tv_owe_value'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_pay_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_select, "field 'tv_pay_select'", TextView.class);
  }

  @Override
  public void unbind() {
    OwnerLogHomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.rg_log_home = null;
    target.view_all = null;
    target.view_owe = null;
    target.view_pay = null;
    target.tv_date_start = null;
    target.tv_date_end = null;
    target.lv_log_home = null;
    target.tv_owe_value = null;
    target.tv_pay = null;
    target.tv_pay_select = null;
  }
}
