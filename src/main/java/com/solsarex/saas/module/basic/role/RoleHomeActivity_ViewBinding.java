/*
 * Fills RoleHomeActivity's four annotated view fields by finding their ids in a view tree, and
 * sets them back to null on unbind.
 */
package com.solsarex.saas.module.basic.role;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class RoleHomeActivity_ViewBinding implements Unbinder {
  private RoleHomeActivity target;

  public RoleHomeActivity_ViewBinding(RoleHomeActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RoleHomeActivity_ViewBinding(RoleHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message. toolbar_save's id comes from the imported common R, the others
    // from the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_role_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_role_home, "field 'lv_role_home'", SwipeMenuListView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
    target.ll_permission_prompt_view = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_permission_prompt_view, "field 'll_permission_prompt_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RoleHomeActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_role_home = null;
    target.bt_save = null;
    target.ll_permission_prompt_view = null;
  }
}
