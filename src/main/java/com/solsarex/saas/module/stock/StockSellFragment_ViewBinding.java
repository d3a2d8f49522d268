/*
 * Assigns the fragment's list field from the given root view and nulls it on unbind. There is no
 * window-based constructor, so the caller must pass the root view. A second unbind throws.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockSellFragment_ViewBinding implements Unbinder {
    private StockSellFragment target;

    public StockSellFragment_ViewBinding(StockSellFragment target, View source) {
        this.target = target;

        target.lv_stock_sell_home = Utils.findRequiredViewAsType(source, R.id.lv_stock_sell_home, "field 'lv_stock_sell_home'", ListView.class);
    }

    @Override
    public void unbind() {
        StockSellFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lv_stock_sell_home = null;
    }
}
