/*
 * Connects the owner-cover screen's toolbar text, edit items, text rows and text views to fields
 * on OwnerCoverActivity, and releases them on unbind. The one-argument constructor uses the
 * activity window's decor view as the search root and hands off to the two-argument one, so the
 * activity's content must already be set when binding runs. unbind may run only once per binding.
 * It drops its own target reference first, then nulls every bound field so the activity no longer
 * holds the views.
 */
package com.solsarex.saas.module.basic.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerCoverActivity_ViewBinding implements Unbinder {
  private OwnerCoverActivity target;

  @UiThread
  public OwnerCoverActivity_ViewBinding(OwnerCoverActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerCoverActivity_ViewBinding(OwnerCoverActivity target, View source) {
    this.target = target;

    // Ids come from two R classes: the imported com.dralelin.common.R for the shared ones and
    // com.solsarex.saas.R for the rest. Each id must exist in the layout with the stated type, or
    // binding throws.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_code, "field 'et_code'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.ti_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_type, "field 'ti_type'", TextItem.class);
    target.ti_init_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_init_owe, "field 'ti_init_owe'", TextItem.class);
    target.ti_total_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_total_owe, "field 'ti_total_owe'", TextItem.class);
    target.tv_detail_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_detail_edit, "field 'tv_detail_edit'", TextView.class);
    target.tv_init_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_init_edit, "field 'tv_init_edit'", TextView.class);
    target.tv_init_record = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_init_record, "field 'tv_init_record'", TextView.class);
    target.ti_agent_record = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_agent_record, "field 'ti_agent_record'", TextItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so a repeated call is refused
    // while the nulling below can still reach the activity.
    OwnerCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, and a field added above needs a matching
    // line here.
    target.toolbar_save = null;
    target.et_name = null;
    target.et_code = null;
    target.et_phone = null;
    target.ti_type = null;
    target.ti_init_owe = null;
    target.ti_total_owe = null;
    target.tv_detail_edit = null;
    target.tv_init_edit = null;
    target.tv_init_record = null;
    target.ti_agent_record = null;
  }
}
