/*
 * Connects AgentAgentManFragment's view fields to a view tree: the constructor looks up the tab
 * group, six indicator views and the list by id in the given root and stores them on the target,
 * and unbind() nulls them again so the fragment holds no views after teardown.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class AgentAgentManFragment_ViewBinding implements Unbinder {
    private AgentAgentManFragment target;

    public AgentAgentManFragment_ViewBinding(AgentAgentManFragment target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is not in the layout, and
        // the AsType form also checks the view's class; the quoted field name is used in that
        // error.
        target.rg_home = Utils.findRequiredViewAsType(source, R.id.rg_home, "field 'rg_home'", RadioGroupWithLayout.class);
        target.view_all = Utils.findRequiredView(source, R.id.view_all, "field 'view_all'");
        target.view_check = Utils.findRequiredView(source, R.id.view_check, "field 'view_check'");
        target.view_comfirm = Utils.findRequiredView(source, R.id.view_comfirm, "field 'view_comfirm'");
        target.view_finish = Utils.findRequiredView(source, R.id.view_finish, "field 'view_finish'");
        target.view_note = Utils.findRequiredView(source, R.id.view_note, "field 'view_note'");
        target.view_cancel = Utils.findRequiredView(source, R.id.view_cancel, "field 'view_cancel'");
        target.lv_home = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'lv_home'", ListView.class);
    }

    @Override
    public void unbind() {
        AgentAgentManFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, so a second unbind()
        // reaches the check above and throws instead of running twice.
        this.target = null;

        target.rg_home = null;
        target.view_all = null;
        target.view_check = null;
        target.view_comfirm = null;
        target.view_finish = null;
        target.view_note = null;
        target.view_cancel = null;
        target.lv_home = null;
    }
}
