/*
 * Assigns each view field of SupplierLogPayActivity from the view tree under a given root, and
 * clears them again on unbind. Every lookup is required, so a missing id or a view of the wrong
 * type fails the binding rather than leaving the field null.
 */
package com.solsarex.saas.module.log.supplier;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogPayActivity_ViewBinding implements Unbinder {
  private SupplierLogPayActivity target;

  public SupplierLogPayActivity_ViewBinding(SupplierLogPayActivity target) {
    // The window's decor view is used as the root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierLogPayActivity_ViewBinding(SupplierLogPayActivity target, View source) {
    this.target = target;

    // toolbar_save resolves through the imported com.dralelin.common.R. All other ids use the app's
    // own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_supplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'ti_supplier'", TextItem.class);
    target.ti_pay_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_type, "field 'ti_pay_type'", TextItem.class);
    target.et_pay_all = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay_all, "field 'et_pay_all'", EditTextItem.class);
    target.et_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay, "field 'et_pay'", EditTextItem.class);
    target.et_discount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_discount, "field 'et_discount'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.tvImageMax = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tvImageMax, "field 'tvImageMax'", TextView.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcyImage, "field 'rcyImage'", RecyclerView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
    target.iv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'iv_revoke'", ImageView.class);
  }

  @Override
  public void unbind() {
    SupplierLogPayActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar_save = null;
    target.ti_supplier = null;
    target.ti_pay_type = null;
    target.et_pay_all = null;
    target.et_pay = null;
    target.et_discount = null;
    target.ti_tdate = null;
    target.ti_shop = null;
    target.ti_account = null;
    target.et_note = null;
    target.tvImageMax = null;
    target.rcyImage = null;
    target.bt_save = null;
    target.iv_revoke = null;
  }
}
