/*
 * Binds the stock-store list screen's pull-to-refresh recycler and toolbar save text onto the
 * activity's fields, and clears them again in unbind. The toolbar id comes from the shared common
 * module's resource class rather than this app's.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solsarex.saas.R;

public class StockStoreListActivity_ViewBinding implements Unbinder {
    private StockStoreListActivity target;

    public StockStoreListActivity_ViewBinding(StockStoreListActivity target) {
        // Searches the whole window through its decor view, so the activity's layout must already
        // be in place.
        this(target, target.getWindow().getDecorView());
    }

    public StockStoreListActivity_ViewBinding(StockStoreListActivity target, View source) {
        this.target = target;

        target.stockStoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.stock_store_list, "field 'stockStoreRecyclerView'", PullToRefreshRecyclerView.class);
        target.toolbar_save = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    }

    @Override
    public void unbind() {
        StockStoreListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a second unbind fail at the check above.
        this.target = null;

        target.stockStoreRecyclerView = null;
        target.toolbar_save = null;
    }
}
