/*
 * Finds GoodsClassifyActivity's recycler view and swipe refresh layout, from the window's decor
 * view or a given root, and sets both fields to null on unbind. After unbind the binding holds no
 * reference to the activity.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dralelin.common.R;

/**
 * Binds the views of GoodsClassifyActivity and routes its clicks, as ButterKnife generates it.
 */
public class GoodsClassifyActivity_ViewBinding implements Unbinder {
    private GoodsClassifyActivity target;

    public GoodsClassifyActivity_ViewBinding(GoodsClassifyActivity target) {
        // The one-argument form starts the search at the decor view, so the content view must be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    public GoodsClassifyActivity_ViewBinding(GoodsClassifyActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is absent or the view has another class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GoodsClassifyActivity target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
