/*
 * Binds the views of an AgentOwnerFragment in the Butter Knife style. The constructor finds a
 * radio group, five plain views and a list view in source and stores them in the fragment's
 * fields. unbind clears those fields again. The annotations mark the constructor for the UI thread
 * and require overriding subclasses to call super.unbind.
 */
package com.solsarex.saas.module.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class AgentOwnerFragment_ViewBinding implements Unbinder {
  private AgentOwnerFragment target;

  @UiThread
  public AgentOwnerFragment_ViewBinding(AgentOwnerFragment target, View source) {
    this.target = target;

    // A missing id throws an exception whose message names the field it was meant for.
    target.rg_home = Utils.findRequiredViewAsType(source, R.id.rg_home, "field 'rg_home'", RadioGroupWithLayout.class);
    target.view_all = Utils.findRequiredView(source, R.id.view_all, "field 'view_all'");
    target.view_comfirm = Utils.findRequiredView(source, R.id.view_comfirm, "field 'view_comfirm'");
    target.view_finish = Utils.findRequiredView(source, R.id.view_finish, "field 'view_finish'");
    target.view_note = Utils.findRequiredView(source, R.id.view_note, "field 'view_note'");
    target.view_revoke = Utils.findRequiredView(source, R.id.view_revoke, "field 'view_revoke'");
    target.lv_home = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'lv_home'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentOwnerFragment target = this.target;
    // Clearing target on the first call makes any second unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_home = null;
    target.view_all = null;
    target.view_comfirm = null;
    target.view_finish = null;
    target.view_note = null;
    target.view_revoke = null;
    target.lv_home = null;
  }
}
