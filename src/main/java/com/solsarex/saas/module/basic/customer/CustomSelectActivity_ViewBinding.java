/*
 * Assigns the four view fields of a CustomSelectActivity from a view tree and clears them on
 * unbind. The two toolbar text views resolve through the common library's R, and the search box
 * and list through the app's R.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class CustomSelectActivity_ViewBinding implements Unbinder {
  private CustomSelectActivity target;

  public CustomSelectActivity_ViewBinding(CustomSelectActivity target) {
    // Without an explicit source, the lookups run over the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CustomSelectActivity_ViewBinding(CustomSelectActivity target, View source) {
    this.target = target;

    // Each id must exist in the source, or findRequiredViewAsType throws an error naming the
    // quoted field.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_custom_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_custom_select, "field 'lv_custom_select'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomSelectActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.toolbar_more = null;
    target.edit_search = null;
    target.lv_custom_select = null;
  }
}
