/*
 * Fills SupplierInitActivity's eight view fields, from the toolbar button to the save button, by
 * looking up their ids under a root view, and sets them back to null on unbind. Each lookup names
 * the field it fills and the type it expects, so a layout missing any of these ids fails at bind
 * time and not later on first use.
 */
package com.solsarex.saas.module.basic.supplier;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierInitActivity_ViewBinding implements Unbinder {
  private SupplierInitActivity target;

  public SupplierInitActivity_ViewBinding(SupplierInitActivity target) {
    // Uses the activity window's decor view as the root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierInitActivity_ViewBinding(SupplierInitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not the
    // expected type, so a layout change must keep all eight ids.
    target.toolbarSave = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbarSave'", TextView.class);
    target.svShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.sv_shop, "field 'svShop'", Switch.class);
    target.etOweInit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_init, "field 'etOweInit'", EditTextItem.class);
    target.tiDate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date, "field 'tiDate'", TextItem.class);
    target.etInitNote = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_init_note, "field 'etInitNote'", EditTextItem.class);
    target.vgInitTotal = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.vg_init_total, "field 'vgInitTotal'", LinearLayout.class);
    target.rvShopAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_shop_amount, "field 'rvShopAmount'", RecyclerView.class);
    target.btSave = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'btSave'", Button.class);
  }

  @Override
  public void unbind() {
    SupplierInitActivity target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarSave = null;
    target.svShop = null;
    target.etOweInit = null;
    target.tiDate = null;
    target.etInitNote = null;
    target.vgInitTotal = null;
    target.rvShopAmount = null;
    target.btSave = null;
  }
}
