/*
 * Assigns the activity's two view fields from the given root view and nulls them on unbind. The
 * one-argument constructor uses the window's decor view, so the layout must already be set.
 * toolbar_save is looked up through the imported common R, and the list through the app's own R.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class StockSellDetailActivity_ViewBinding implements Unbinder {
    private StockSellDetailActivity target;

    public StockSellDetailActivity_ViewBinding(StockSellDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StockSellDetailActivity_ViewBinding(StockSellDetailActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.lv_stock_sell_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_sell_detail, "field 'lv_stock_sell_detail'", ListView.class);
    }

    @Override
    public void unbind() {
        StockSellDetailActivity target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar_save = null;
        target.lv_stock_sell_detail = null;
    }
}
