/*
 * Wires CouponManagementActivity's annotated fields and click handler to views found under a root
 * view, and undoes that on unbind. The constructor looks up each required view by id, stores it on
 * the target and gives the add button a debounced click listener that calls onViewClicked. unbind
 * clears the target reference, nulls the view fields and then detaches the listener; it may be
 * called only once.
 */
package com.solsarex.saas.module.buyereasyshop.coupon_management;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.dralelin.common.R;

public class CouponManagementActivity_ViewBinding implements Unbinder {

    private CouponManagementActivity target;

    private View view2131361985;

    /**
     * Searches from the window's decor view, so the activity's content view must be set before
     * this runs.
     */
    public CouponManagementActivity_ViewBinding(CouponManagementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CouponManagementActivity_ViewBinding(final CouponManagementActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        // Kept so unbind can still remove the listener after the target's button field has been
        // cleared.
        view2131361985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CouponManagementActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.btnAdd = null;

        view2131361985.setOnClickListener(null);
        view2131361985 = null;
    }
}
