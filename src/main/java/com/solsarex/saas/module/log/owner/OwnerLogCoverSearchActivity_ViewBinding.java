/*
 * Looks up the filter screen's seven bound views under a root view and assigns them to its fields,
 * then sets those fields to null on unbind so the activity keeps no references to them.
 */
package com.solsarex.saas.module.log.owner;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerLogCoverSearchActivity_ViewBinding implements Unbinder {
  private OwnerLogCoverSearchActivity target;

  public OwnerLogCoverSearchActivity_ViewBinding(OwnerLogCoverSearchActivity target) {
    // The root defaults to the window's decor view, so every view must come from the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLogCoverSearchActivity_ViewBinding(OwnerLogCoverSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another class;
    // toolbar_save takes its id from the common R class, the rest from the app's own.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_type, "field 'ti_type'", TextItem.class);
    target.et_owe_min = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_min, "field 'et_owe_min'", EditText.class);
    target.et_owe_max = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_max, "field 'et_owe_max'", EditText.class);
    target.si_is_fixed = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_is_fixed, "field 'si_is_fixed'", SwitchItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    OwnerLogCoverSearchActivity target = this.target;
    // Unbinding twice fails: the first call sets target to null, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is set to null before its view fields are cleared through the local copy of the
    // reference.
    this.target = null;

    target.toolbar_save = null;
    target.ti_type = null;
    target.et_owe_min = null;
    target.et_owe_max = null;
    target.si_is_fixed = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
