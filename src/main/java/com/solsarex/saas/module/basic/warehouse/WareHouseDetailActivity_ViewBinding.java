/*
 * Binds the views of WareHouseDetailActivity to its fields and clears them on unbind. Each lookup
 * is required and typed, so a missing id or wrong view class fails at bind time rather than later.
 */
package com.solsarex.saas.module.basic.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class WareHouseDetailActivity_ViewBinding implements Unbinder {
  private WareHouseDetailActivity target;

  /**
   * Without a source view, lookups run against the activity window's decor view, which holds the
   * whole layout.
   */
  public WareHouseDetailActivity_ViewBinding(WareHouseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WareHouseDetailActivity_ViewBinding(WareHouseDetailActivity target, View source) {
    this.target = target;

    // toolbar_save is resolved through the imported common R, while the other ids use the app's
    // own R class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.ti_charge = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_charge, "field 'ti_charge'", TextItem.class);
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.et_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order, "field 'et_order'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    WareHouseDetailActivity target = this.target;
    // A second unbind is rejected. The target reference is cleared before the fields so that any
    // later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_name = null;
    target.ti_charge = null;
    target.si_start = null;
    target.ti_shop = null;
    target.et_order = null;
    target.et_note = null;
    target.bt_save = null;
  }
}
