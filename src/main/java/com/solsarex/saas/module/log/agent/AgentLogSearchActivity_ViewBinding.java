/*
 * Binds AgentLogSearchActivity's toolbar_save, edit_search and lv_search fields to views found
 * under a root view, and nulls them again on unbind. The binding keeps its activity in target
 * until unbind, which may run only once.
 */
package com.solsarex.saas.module.log.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AgentLogSearchActivity_ViewBinding implements Unbinder {
  private AgentLogSearchActivity target;

  public AgentLogSearchActivity_ViewBinding(AgentLogSearchActivity target) {
    // With only the activity given, views are looked up under its window's decor view, so its
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AgentLogSearchActivity_ViewBinding(AgentLogSearchActivity target, View source) {
    this.target = target;

    // toolbar_save's id comes from the imported com.dralelin.common.R and the other two from the
    // app's own R; each lookup throws if the view is missing or of another class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_search, "field 'lv_search'", ListView.class);
  }

  @Override
  public void unbind() {
    AgentLogSearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_search = null;
  }
}
