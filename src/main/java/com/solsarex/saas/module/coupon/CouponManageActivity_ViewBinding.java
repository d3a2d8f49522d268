/*
 * Connects CouponManageActivity's tab bar, add button and pager fields to views found by id, with
 * the window's decor view as the default root. unbind nulls all three fields once, and a second
 * call throws IllegalStateException.
 */
package com.solsarex.saas.module.coupon;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solsarex.saas.R;

public class CouponManageActivity_ViewBinding implements Unbinder {
    private CouponManageActivity target;

    public CouponManageActivity_ViewBinding(CouponManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CouponManageActivity_ViewBinding(CouponManageActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
        // A missing id or a wrong view type makes the lookup throw, naming the field in its
        // message.
        target.vpCoupon = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'vpCoupon'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CouponManageActivity target = this.target;
        // target is cleared right after this check, so the guard fires on any repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.btnAdd = null;
        target.vpCoupon = null;
    }
}
