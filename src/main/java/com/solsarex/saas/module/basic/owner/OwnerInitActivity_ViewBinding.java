/*
 * Binds five views of the owner init layout to OwnerInitActivity fields and sets them back to null
 * on unbind. When only the activity is given, it searches the activity's decor view. A lookup
 * fails with an exception when an id is missing or its view has another class, and unbind refuses
 * a second call.
 */
package com.solsarex.saas.module.basic.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerInitActivity_ViewBinding implements Unbinder {
  private OwnerInitActivity target;

  @UiThread
  public OwnerInitActivity_ViewBinding(OwnerInitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerInitActivity_ViewBinding(OwnerInitActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // bt_save is bound here only as a Button, and no click listener is set in this class, so any
    // handling of it must come from the activity.
    target.et_owe_init = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_init, "field 'et_owe_init'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerInitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_owe_init = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.bt_save = null;
  }
}
