/*
 * Looks up lv_custom_type_select in CustomTypeSelectActivity's layout and stores it in the
 * @BindView field, throwing if the id is missing or the view is not a ListView; unbind clears the
 * field. The one-argument constructor searches the window decor view.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class CustomTypeSelectActivity_ViewBinding implements Unbinder {
  private CustomTypeSelectActivity target;

  public CustomTypeSelectActivity_ViewBinding(CustomTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomTypeSelectActivity_ViewBinding(CustomTypeSelectActivity target, View source) {
    this.target = target;

    target.lv_custom_type_select = Utils.findRequiredViewAsType(source, R.id.lv_custom_type_select, "field 'lv_custom_type_select'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomTypeSelectActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_custom_type_select = null;
  }
}
