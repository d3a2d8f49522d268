/*
 * Binds toolbar_save and lv_stock_agent_home into StockAgentDetailActivity, searching the window's
 * decor view when no root is given. unbind nulls both fields, and a second call throws.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class StockAgentDetailActivity_ViewBinding implements Unbinder {
    private StockAgentDetailActivity target;

    public StockAgentDetailActivity_ViewBinding(StockAgentDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StockAgentDetailActivity_ViewBinding(StockAgentDetailActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        // The imported R belongs to the common module, so this id is written with the saas
        // module's R in full. The two fields come from different R classes.
        target.lv_stock_agent_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_agent_home, "field 'lv_stock_agent_home'", ListView.class);
    }

    @Override
    public void unbind() {
        StockAgentDetailActivity target = this.target;
        if (target == null) {
            // target was nulled by the first unbind, so calling unbind twice lands here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.toolbar_save = null;
            target.lv_stock_agent_home = null;

        }
    }
}
