/*
 * Connects AgentLogDetailActivity's three annotated fields to views in a given root view, the
 * window's decor view by default, and clears them again in unbind. The toolbar id comes from the
 * common library's resources while the list and button ids come from the app's own resources,
 * which is why the latter are fully qualified.
 */
package com.solsarex.saas.module.log.agent;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AgentLogDetailActivity_ViewBinding implements Unbinder {
    private AgentLogDetailActivity target;

    public AgentLogDetailActivity_ViewBinding(AgentLogDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AgentLogDetailActivity_ViewBinding(AgentLogDetailActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.lv_agent_log_detail_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_agent_log_detail_detail, "field 'lv_agent_log_detail_detail'", ListView.class);
        target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", Button.class);
    }

    @Override
    public void unbind() {
        AgentLogDetailActivity target = this.target;
        // A second unbind fails fast because the target reference is dropped on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.lv_agent_log_detail_detail = null;
        target.bt_pay = null;
    }
}
