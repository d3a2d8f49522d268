/*
 * Fills the thirteen view fields of SupplierCoverActivity from the layout by id, and nulls them
 * again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws when the id
 * is missing or the view is of another type, so the layout must contain all thirteen ids with
 * these classes. EditTextItem and TextItem are the app's own row views, checked by class just like
 * the platform widgets.
 */
package com.solsarex.saas.module.basic.supplier;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierCoverActivity_ViewBinding implements Unbinder {
  private SupplierCoverActivity target;

  public SupplierCoverActivity_ViewBinding(SupplierCoverActivity target) {
    // Searches the window's decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierCoverActivity_ViewBinding(SupplierCoverActivity target, View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // Only toolbar_save resolves through the imported common R; every other id is qualified with
    // the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_supplier_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_supplier_code, "field 'et_supplier_code'", EditTextItem.class);
    target.et_employee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_employee, "field 'et_employee'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.et_count_cycle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_count_cycle, "field 'et_count_cycle'", EditTextItem.class);
    // The order of lookups differs from the field declaration order, which does not matter because
    // each lookup is independent.
    target.ti_total_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_total_owe, "field 'ti_total_owe'", TextItem.class);
    target.tv_detail_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_detail_edit, "field 'tv_detail_edit'", TextView.class);
    target.ti_init_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_init_owe, "field 'ti_init_owe'", TextItem.class);
    target.tv_init_record = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_init_record, "field 'tv_init_record'", TextView.class);
    target.ll_buy_summary = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_buy_summary, "field 'll_buy_summary'", LinearLayout.class);
    target.tv_init_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_init_edit, "field 'tv_init_edit'", TextView.class);
    target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", Button.class);
  }

  @Override
  public void unbind() {
    SupplierCoverActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity keeps no view references
    // after unbinding.
    target.toolbar_title = null;
    target.toolbar_save = null;
    target.et_supplier_code = null;
    target.et_employee = null;
    target.et_phone = null;
    target.et_count_cycle = null;
    target.ti_total_owe = null;
    target.tv_detail_edit = null;
    target.ti_init_owe = null;
    target.tv_init_record = null;
    target.ll_buy_summary = null;
    target.tv_init_edit = null;
    target.bt_pay = null;
  }
}
