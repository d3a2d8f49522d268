/*
 * Assigns CustomTypeHomeActivity's two @BindView fields from its layout and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, and the other
 * searches any root passed in. findRequiredViewAsType throws when an id is missing or the view is
 * of another class, and it names the field in the message.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solsarex.saas.R;

public class CustomTypeHomeActivity_ViewBinding implements Unbinder {
  private CustomTypeHomeActivity target;

  public CustomTypeHomeActivity_ViewBinding(CustomTypeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomTypeHomeActivity_ViewBinding(CustomTypeHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_custom_type_home = Utils.findRequiredViewAsType(source, R.id.lv_custom_type_home, "field 'lv_custom_type_home'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    CustomTypeHomeActivity target = this.target;
    // target is nulled before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_custom_type_home = null;
  }
}
