/*
 * Fills the view fields of a CustomInitActivity from a view tree and clears them again. The
 * constructor looks up each id once and assigns the result straight onto the activity's fields.
 * unbind nulls those same fields, so the activity keeps no view references afterwards.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomInitActivity_ViewBinding implements Unbinder {
  private CustomInitActivity target;

  public CustomInitActivity_ViewBinding(CustomInitActivity target) {
    // With no source given, the lookup runs over the activity window's decor view, so the ids are
    // found only once the activity's content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  public CustomInitActivity_ViewBinding(CustomInitActivity target, View source) {
    this.target = target;

    // toolbar_save is looked up through the common R and the rest through com.solsarex.saas.R.
    // Every id must exist in source, or findRequiredViewAsType throws an error naming the quoted
    // field.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.si_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_shop, "field 'si_shop'", SwitchItem.class);
    target.et_owe_init = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_init, "field 'et_owe_init'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.lv_init = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_init, "field 'lv_init'", ListView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    CustomInitActivity target = this.target;
    // Binding is one-shot: a second unbind finds target already null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field writes marks this binding as spent, so any later unbind
    // call fails at the check above.
    this.target = null;

    target.toolbar_save = null;
    target.si_shop = null;
    target.et_owe_init = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.lv_init = null;
    target.bt_save = null;
  }
}
