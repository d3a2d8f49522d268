/*
 * Binds BoxDetailActivity's eight annotated fields to the views with matching ids and clears them
 * on unbind. Lookups start from the window decor view unless a root view is passed. Each lookup
 * throws if its id is missing or the view has another type, so the layout must hold all eight.
 * toolbar_save resolves through the imported common R class, and the rest use the app's R.
 */
package com.solsarex.saas.module.basic.box;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class BoxDetailActivity_ViewBinding implements Unbinder {
  private BoxDetailActivity target;

  public BoxDetailActivity_ViewBinding(BoxDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoxDetailActivity_ViewBinding(BoxDetailActivity target, View source) {
    // Keeps target so unbind can clear the same fields afterwards.
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_deposit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_deposit, "field 'et_deposit'", EditTextItem.class);
    target.et_weight = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_weight, "field 'et_weight'", EditTextItem.class);
    target.et_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order, "field 'et_order'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    BoxDetailActivity target = this.target;
    // Calling unbind twice throws. target is nulled first, so the binding holds no activity
    // reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_name = null;
    target.et_deposit = null;
    target.et_weight = null;
    target.et_order = null;
    target.et_note = null;
    target.si_start = null;
    target.bt_save = null;
  }
}
