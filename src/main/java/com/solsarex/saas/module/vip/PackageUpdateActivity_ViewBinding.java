/*
 * Binds PackageUpdateActivity's five view fields from its layout, using the activity window's
 * decor view as root when only the activity is given, and unbind nulls the same fields, throwing
 * if it is called again.
 */
package com.solsarex.saas.module.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.TextItem;

public class PackageUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as already cleared.
   */
  private PackageUpdateActivity target;

  public PackageUpdateActivity_ViewBinding(PackageUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PackageUpdateActivity_ViewBinding(PackageUpdateActivity target, View source) {
    this.target = target;

    // Only the toolbar id is taken from the common module's R; the other four come from the app's
    // R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_service_update = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_service_update, "field 'lv_service_update'", MyListView.class);
    target.ti_add = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_add, "field 'ti_add'", TextItem.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", TextView.class);
  }

  @Override
  public void unbind() {
    PackageUpdateActivity target = this.target;
    // Throwing here keeps a repeated unbind from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_service_update = null;
    target.ti_add = null;
    target.tv_sum = null;
    target.bt_pay = null;
  }
}
