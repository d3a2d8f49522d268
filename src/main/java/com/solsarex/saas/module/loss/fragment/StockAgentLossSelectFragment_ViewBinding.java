/*
 * Binds the fragment's three views by id into its package-private fields and clears them again on
 * unbind. Each view must exist in the layout with the given type, or binding fails with the field
 * name in the message. unbind may run only once; a second call throws IllegalStateException.
 */
package com.solsarex.saas.module.loss.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockAgentLossSelectFragment_ViewBinding  implements Unbinder {
    private StockAgentLossSelectFragment target;


    public StockAgentLossSelectFragment_ViewBinding(StockAgentLossSelectFragment target, View source) {
        this.target = target;

        target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
        target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
        target.lv_stock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lv_stock'", ListView.class);
    }

    @Override
    public void unbind() {
        StockAgentLossSelectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes any second unbind hit the null check above.
        this.target = null;

        target.edit_search = null;
        target.ll_selector = null;
        target.lv_stock = null;
    }
}
