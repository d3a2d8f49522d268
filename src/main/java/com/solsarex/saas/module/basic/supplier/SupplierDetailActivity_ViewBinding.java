/*
 * Binds each view field that SupplierDetailActivity marks with @BindView to its view in the layout
 * and clears those fields again on unbind. Each lookup uses ButterKnife's
 * Utils.findRequiredViewAsType, which fails at bind time if a view id is missing or has an
 * unexpected type. Unbind may be called only once.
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
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null also marks the binding as already released.
   */
  private SupplierDetailActivity target;

  public SupplierDetailActivity_ViewBinding(SupplierDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierDetailActivity_ViewBinding(SupplierDetailActivity target, View source) {
    this.target = target;

    // Most ids come from the app's R class; toolbar_save comes from the imported common-module R,
    // matching the activity's own annotation.
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_supplier_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_supplier_code, "field 'et_supplier_code'", EditTextItem.class);
    target.et_employee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_employee, "field 'et_employee'", EditTextItem.class);
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.svShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.sv_shop, "field 'svShop'", Switch.class);
    target.etOweInit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_init, "field 'etOweInit'", EditTextItem.class);
    target.tiDate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date, "field 'tiDate'", TextItem.class);
    target.etInitNote = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_init_note, "field 'etInitNote'", EditTextItem.class);
    target.vgInitTotal = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.vg_init_total, "field 'vgInitTotal'", LinearLayout.class);
    target.rvShopAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_shop_amount, "field 'rvShopAmount'", RecyclerView.class);
    target.et_count_cycle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_count_cycle, "field 'et_count_cycle'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.et_tel = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_tel, "field 'et_tel'", EditTextItem.class);
    target.et_email = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_email, "field 'et_email'", EditTextItem.class);
    target.et_fax = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_fax, "field 'et_fax'", EditTextItem.class);
    target.et_web = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_web, "field 'et_web'", EditTextItem.class);
    target.ti_area = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_area, "field 'ti_area'", TextItem.class);
    target.et_address = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_address, "field 'et_address'", EditTextItem.class);
    target.et_account_bank = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_bank, "field 'et_account_bank'", EditTextItem.class);
    target.et_account_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_name, "field 'et_account_name'", EditTextItem.class);
    target.et_account_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_number, "field 'et_account_number'", EditTextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_supplier_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_supplier_save, "field 'bt_supplier_save'", Button.class);
  }

  /**
   * Sets every bound field back to null so the activity no longer holds references to its views.
   */
  @Override
  public void unbind() {
    SupplierDetailActivity target = this.target;
    // A second call finds target already null and throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so a repeated call fails fast at the check above.
    this.target = null;

    target.toolbar_title = null;
    target.toolbar_save = null;
    target.et_name = null;
    target.et_supplier_code = null;
    target.et_employee = null;
    target.si_start = null;
    target.svShop = null;
    target.etOweInit = null;
    target.tiDate = null;
    target.etInitNote = null;
    target.vgInitTotal = null;
    target.rvShopAmount = null;
    target.et_count_cycle = null;
    target.et_phone = null;
    target.et_tel = null;
    target.et_email = null;
    target.et_fax = null;
    target.et_web = null;
    target.ti_area = null;
    target.et_address = null;
    target.et_account_bank = null;
    target.et_account_name = null;
    target.et_account_number = null;
    target.et_order_no = null;
    target.et_note = null;
    target.bt_supplier_save = null;
  }
}
