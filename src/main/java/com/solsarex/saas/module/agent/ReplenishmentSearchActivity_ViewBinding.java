/*
 * Binds the six views of ReplenishmentSearchActivity from a root view into the activity's
 * package-visible fields, and clears them again on unbind. The binding keeps a reference to the
 * activity until unbind runs.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class ReplenishmentSearchActivity_ViewBinding implements Unbinder {
  private ReplenishmentSearchActivity target;

  public ReplenishmentSearchActivity_ViewBinding(ReplenishmentSearchActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ReplenishmentSearchActivity_ViewBinding(ReplenishmentSearchActivity target, View source) {
    this.target = target;

    // toolbar_save resolves through the imported com.dralelin.common.R, while the other ids use the
    // app's R. Each lookup throws if the id is absent or the view has another type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_owner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_owner, "field 'ti_owner'", TextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.ti_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_batch, "field 'ti_batch'", TextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    ReplenishmentSearchActivity target = this.target;
    // unbind may run only once. A second call throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.toolbar_save = null;
    target.ti_owner = null;
    target.ti_warehouse = null;
    target.ti_batch = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
