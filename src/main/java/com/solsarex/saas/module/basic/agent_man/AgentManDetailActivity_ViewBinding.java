/*
 * Binds the detail screen's sixteen view fields by id and clears them again, in the form
 * ButterKnife uses for @BindView fields. The constructor looks each view up under a root view and
 * casts it to the field's type. unbind sets every field back to null and can run only once.
 */
package com.solsarex.saas.module.basic.agent_man;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AgentManDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AgentManDetailActivity target;

  public AgentManDetailActivity_ViewBinding(AgentManDetailActivity target) {
    // Searches the activity's whole window decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AgentManDetailActivity_ViewBinding(AgentManDetailActivity target, View source) {
    this.target = target;

    // The toolbar_save id comes from the imported com.dralelin.common.R, while the other ids use
    // the fully named com.solsarex.saas.R; the message string names the field when a lookup fails.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.et_tel = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_tel, "field 'et_tel'", EditTextItem.class);
    target.et_emial = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_emial, "field 'et_emial'", EditTextItem.class);
    target.et_fax = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_fax, "field 'et_fax'", EditTextItem.class);
    target.et_web = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_web, "field 'et_web'", EditTextItem.class);
    target.et_address = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_address, "field 'et_address'", EditTextItem.class);
    target.et_account_bank = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_bank, "field 'et_account_bank'", EditTextItem.class);
    target.et_account_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_name, "field 'et_account_name'", EditTextItem.class);
    target.et_account_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_number, "field 'et_account_number'", EditTextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ti_area = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_area, "field 'ti_area'", TextItem.class);
    target.bt_agent_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_agent_save, "field 'bt_agent_save'", Button.class);
  }

  @Override
  public void unbind() {
    AgentManDetailActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the activity's fields no longer reach the old views after
    // unbind.
    target.toolbar_save = null;
    target.si_start = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_tel = null;
    target.et_emial = null;
    target.et_fax = null;
    target.et_web = null;
    target.et_address = null;
    target.et_account_bank = null;
    target.et_account_name = null;
    target.et_account_number = null;
    target.et_order_no = null;
    target.et_note = null;
    target.ti_area = null;
    target.bt_agent_save = null;
  }
}
