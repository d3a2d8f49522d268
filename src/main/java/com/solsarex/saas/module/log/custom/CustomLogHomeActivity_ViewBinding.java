/*
 * Binds each view field of CustomLogHomeActivity to its view by id and clears them again on
 * unbind. The toolbar ids come from com.dralelin.common.R, and the rest are written with the full
 * com.solsarex.saas.R name.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class CustomLogHomeActivity_ViewBinding implements Unbinder {
  private CustomLogHomeActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched for in the whole activity
   * layout.
   */
  public CustomLogHomeActivity_ViewBinding(CustomLogHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomLogHomeActivity_ViewBinding(CustomLogHomeActivity target, View source) {
    this.target = target;

    // In ButterKnife, each required lookup throws if the id is missing or the view is not of the
    // stated class. The quoted field name appears in that error.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.rb_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_owe, "field 'rb_owe'", RadioButton.class);
    target.rg_log_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_log_detail, "field 'rg_log_detail'", RadioGroupWithLayout.class);
    target.view_owe = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_owe, "field 'view_owe'");
    target.view_pay = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_pay, "field 'view_pay'");
    target.lv_log_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_log_detail, "field 'lv_log_detail'", ListView.class);
    target.tv_owe_value = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_owe_value, "field 'tv_owe_value'", TextView.class);
    target.tv_pay_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay_select, "field 'tv_pay_select'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.bt_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_box, "field 'bt_box'", Button.class);
  }

  @Override
  public void unbind() {
    CustomLogHomeActivity target = this.target;
    // Can be called once. The target is dropped first, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.toolbar_more = null;
    target.rb_owe = null;
    target.rg_log_detail = null;
    target.view_owe = null;
    target.view_pay = null;
    target.lv_log_detail = null;
    target.tv_owe_value = null;
    target.tv_pay_select = null;
    target.tv_pay = null;
    target.ll_pay = null;
    target.bt_box = null;
  }
}
