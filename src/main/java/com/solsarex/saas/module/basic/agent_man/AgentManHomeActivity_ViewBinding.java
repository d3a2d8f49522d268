/*
 * Binds the list screen's three view fields by id and clears them, in the form ButterKnife uses.
 * toolbar_save's id comes from com.dralelin.common.R, and the other two come from
 * com.solsarex.saas.R.
 */
package com.solsarex.saas.module.basic.agent_man;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class AgentManHomeActivity_ViewBinding implements Unbinder {
  private AgentManHomeActivity target;

  public AgentManHomeActivity_ViewBinding(AgentManHomeActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AgentManHomeActivity_ViewBinding(AgentManHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_agent_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_agent_home, "field 'lv_agent_home'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    AgentManHomeActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_agent_home = null;
  }
}
