/*
 * Finds AgentLogCoverActivity's save label, type radio group and log list under a root view and
 * assigns them to its fields, throwing with the field's name if any is missing or of another
 * class. unbind() nulls the fields again and may run only once.
 */
package com.solsarex.saas.module.log.agent;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AgentLogCoverActivity_ViewBinding implements Unbinder {
  private AgentLogCoverActivity target;

  public AgentLogCoverActivity_ViewBinding(AgentLogCoverActivity target) {
    // The window's decor view is the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AgentLogCoverActivity_ViewBinding(AgentLogCoverActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_agent_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_agent_sell, "field 'rg_agent_sell'", RadioGroup.class);
    target.lv_agent_sell_log = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_agent_sell_log, "field 'lv_agent_sell_log'", ListView.class);
  }

  @Override
  public void unbind() {
    AgentLogCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.rg_agent_sell = null;
    target.lv_agent_sell_log = null;
  }
}
