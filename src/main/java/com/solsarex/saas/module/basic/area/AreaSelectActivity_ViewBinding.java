/*
 * Connects the area picker's toolbar save button, search field and list view to their resource
 * ids, and clears them on unbind. The one-argument constructor searches the window's decor view.
 * unbind works once, and a second call throws IllegalStateException.
 */
package com.solsarex.saas.module.basic.area;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AreaSelectActivity_ViewBinding implements Unbinder {
  private AreaSelectActivity target;

  public AreaSelectActivity_ViewBinding(AreaSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AreaSelectActivity_ViewBinding(AreaSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, naming the quoted field in the
    // error.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_city_select_search, "field 'edit_search'", EditText.class);
    target.lv_area_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_area_select, "field 'lv_area_select'", ListView.class);
  }

  @Override
  public void unbind() {
    AreaSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first sends any repeated unbind to the exception above.
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_area_select = null;
  }
}
