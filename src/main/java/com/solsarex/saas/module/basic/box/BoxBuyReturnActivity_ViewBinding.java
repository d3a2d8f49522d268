/*
 * Connects BoxBuyReturnActivity's annotated view fields to views found in its layout, and releases
 * them again. The one-argument constructor searches the activity window's decor view, so the
 * layout must already be set. The two-argument constructor searches whatever root it is given.
 * Each lookup is required and throws if the id is missing or the view has another type. The
 * toolbar button resolves through the imported com.dralelin.common R class, and the other eight
 * fields resolve through the app's own R.
 */
package com.solsarex.saas.module.basic.box;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class BoxBuyReturnActivity_ViewBinding implements Unbinder {
  private BoxBuyReturnActivity target;

  public BoxBuyReturnActivity_ViewBinding(BoxBuyReturnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoxBuyReturnActivity_ViewBinding(BoxBuyReturnActivity target, View source) {
    // Keeps target so unbind can clear the same fields later.
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_supplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'ti_supplier'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.view_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_box, "field 'view_box'", Cat.class);
    target.lv_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_box, "field 'lv_box'", MyListView.class);
    target.et_get = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_get, "field 'et_get'", EditTextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    BoxBuyReturnActivity target = this.target;
    // A second unbind throws because target was already nulled; nulling each field drops the
    // activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_supplier = null;
    target.ti_shop = null;
    target.view_box = null;
    target.lv_box = null;
    target.et_get = null;
    target.ti_account = null;
    target.et_note = null;
    target.bt_save = null;
  }
}
