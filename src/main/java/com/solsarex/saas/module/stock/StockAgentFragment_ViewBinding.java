/*
 * Binds lv_stock_agent_home from the given root view into StockAgentFragment. unbind nulls the
 * field, and a second call throws IllegalStateException.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockAgentFragment_ViewBinding implements Unbinder {
    private StockAgentFragment target;

    public StockAgentFragment_ViewBinding(StockAgentFragment target, View source) {
        this.target = target;

        target.lv_stock_agent_home = Utils.findRequiredViewAsType(source, R.id.lv_stock_agent_home, "field 'lv_stock_agent_home'", ListView.class);
    }

    @Override
    public void unbind() {
        StockAgentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.lv_stock_agent_home = null;

        }
    }
}
