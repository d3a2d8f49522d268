/*
 * Binds the toolbar action and the list view of WareHouseSelectActivity and clears them on unbind.
 * Both lookups are required, so a layout missing either id fails as soon as binding runs.
 */
package com.solsarex.saas.module.basic.warehouse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class WareHouseSelectActivity_ViewBinding implements Unbinder {
  private WareHouseSelectActivity target;

  public WareHouseSelectActivity_ViewBinding(WareHouseSelectActivity target) {
    // With no source view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public WareHouseSelectActivity_ViewBinding(WareHouseSelectActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_store_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_store_select, "field 'lv_store_select'", ListView.class);
  }

  @Override
  public void unbind() {
    WareHouseSelectActivity target = this.target;
    // A second unbind throws. Nulling the target first is what makes this check catch it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_store_select = null;
  }
}
