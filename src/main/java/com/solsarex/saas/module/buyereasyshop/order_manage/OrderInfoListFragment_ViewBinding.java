/*
 * Binds the swipe refresh layout and recycler view of OrderInfoListFragment from a root view the
 * caller supplies, and nulls both fields on unbind. Only the two-argument constructor exists, so
 * the fragment's view must be inflated first.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dralelin.common.R;

/**
 * Binds the views of OrderInfoListFragment and routes its clicks, as ButterKnife generates it.
 */
public class OrderInfoListFragment_ViewBinding implements Unbinder {
    private OrderInfoListFragment target;

    public OrderInfoListFragment_ViewBinding(OrderInfoListFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming its field, when the id is missing under source or the view
        // has another class.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderInfoListFragment target = this.target;
        // The first unbind clears target, so a repeat throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
