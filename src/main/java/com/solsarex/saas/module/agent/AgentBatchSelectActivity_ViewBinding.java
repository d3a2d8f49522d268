/*
 * Connects AgentBatchSelectActivity's save button, search box and list fields to views found by
 * id, and clears them in unbind(). The ids come from the com.dralelin.common R class, not from the
 * app's own.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AgentBatchSelectActivity_ViewBinding implements Unbinder {
  private AgentBatchSelectActivity target;

  public AgentBatchSelectActivity_ViewBinding(AgentBatchSelectActivity target) {
    // With no root view given, the activity window's decor view is searched, so this is used only
    // once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public AgentBatchSelectActivity_ViewBinding(AgentBatchSelectActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_batch_home = Utils.findRequiredViewAsType(source, R.id.lv_batch_home, "field 'lv_batch_home'", ListView.class);
  }

  @Override
  public void unbind() {
    AgentBatchSelectActivity target = this.target;
    // A second unbind() throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_batch_home = null;
  }
}
