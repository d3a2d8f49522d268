/*
 * Fills the seven view fields of PackageBuyActivity by looking up each ID in a source view, which
 * by default is the activity window's decor view, and clears them again on unbind. Butterknife's
 * findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.solsarex.saas.module.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.TextItem;

public class PackageBuyActivity_ViewBinding implements Unbinder {
  private PackageBuyActivity target;

  public PackageBuyActivity_ViewBinding(PackageBuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PackageBuyActivity_ViewBinding(PackageBuyActivity target, View source) {
    this.target = target;

    // This ID comes from the common library's R, imported here as R, so the other lookups spell
    // out the app's own R class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_service = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_service, "field 'lv_service'", MyListView.class);
    target.activity_package_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.activity_package_buy, "field 'activity_package_buy'", LinearLayout.class);
    target.ti_month = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_month, "field 'ti_month'", TextItem.class);
    target.ti_add = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_add, "field 'ti_add'", TextItem.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", TextView.class);
  }

  @Override
  public void unbind() {
    PackageBuyActivity target = this.target;
    // A second unbind call fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_service = null;
    target.activity_package_buy = null;
    target.ti_month = null;
    target.ti_add = null;
    target.tv_sum = null;
    target.bt_pay = null;
  }
}
