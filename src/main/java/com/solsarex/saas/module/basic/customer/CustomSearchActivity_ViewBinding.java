/*
 * Assigns the three view fields of a CustomSearchActivity from a view tree and nulls them again on
 * unbind. All three ids resolve through the app's own R.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomSearchActivity_ViewBinding implements Unbinder {
  private CustomSearchActivity target;

  public CustomSearchActivity_ViewBinding(CustomSearchActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CustomSearchActivity_ViewBinding(CustomSearchActivity target, View source) {
    this.target = target;

    target.ti_custom_type = Utils.findRequiredViewAsType(source, R.id.ti_custom_type, "field 'ti_custom_type'", TextItem.class);
    target.ti_area = Utils.findRequiredViewAsType(source, R.id.ti_area, "field 'ti_area'", TextItem.class);
    target.bt_custom_filter = Utils.findRequiredViewAsType(source, R.id.bt_custom_filter, "field 'bt_custom_filter'", Button.class);
  }

  @Override
  public void unbind() {
    CustomSearchActivity target = this.target;
    // unbind may run only once; a repeat call throws because target was already cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ti_custom_type = null;
    target.ti_area = null;
    target.bt_custom_filter = null;
  }
}
