/*
 * Fills RoleSelectActivity's four annotated view fields from a view tree and sets them back to
 * null on unbind. Unlike the home binding, lv_role_home is looked up as a plain ListView.
 */
package com.solsarex.saas.module.basic.role;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class RoleSelectActivity_ViewBinding implements Unbinder {
  private RoleSelectActivity target;

  public RoleSelectActivity_ViewBinding(RoleSelectActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RoleSelectActivity_ViewBinding(RoleSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_role_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_role_home, "field 'lv_role_home'", ListView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
    target.ll_permission_prompt_view = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_permission_prompt_view, "field 'll_permission_prompt_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RoleSelectActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_role_home = null;
    target.bt_save = null;
    target.ll_permission_prompt_view = null;
  }
}
