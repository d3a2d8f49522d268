/*
 * Links the fragment's couponListView field to the view with id user_list_view inside the given
 * source view, and clears it again in unbind.
 */
package com.solsarex.saas.module.coupon.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solsarex.saas.R;

public class CouponListFragment_ViewBinding implements Unbinder {
    private CouponListFragment target;

    public CouponListFragment_ViewBinding(CouponListFragment target, View source) {
        this.target = target;

        target.couponListView = Utils.findRequiredViewAsType(source, R.id.user_list_view, "field 'couponListView'", PullToRefreshRecyclerView.class);
    }

    public void unbind() {
        CouponListFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.couponListView = null;
    }
}
