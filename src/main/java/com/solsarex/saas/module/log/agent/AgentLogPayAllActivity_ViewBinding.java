/*
 * Binds the five views of AgentLogPayAllActivity using Butter Knife, fills the activity's fields
 * from a root view, and clears them in unbind(). Each lookup is required, so the layout must
 * supply every ID with a matching view type, or construction throws.
 */
package com.solsarex.saas.module.log.agent;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AgentLogPayAllActivity_ViewBinding implements Unbinder {
  private AgentLogPayAllActivity target;

  public AgentLogPayAllActivity_ViewBinding(AgentLogPayAllActivity target) {
    // The decor view is the lookup root, so this must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AgentLogPayAllActivity_ViewBinding(AgentLogPayAllActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_pay, "field 'lv_pay'", MyListView.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", Button.class);
  }

  @Override
  public void unbind() {
    AgentLogPayAllActivity target = this.target;
    // The instance field is cleared before the views, so a repeated unbind fails instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_pay = null;
    target.ti_shop = null;
    target.et_note = null;
    target.bt_pay = null;
  }
}
