/*
 * Looks up the tab strip and view pager of ShopBannerActivity into the activity's fields when
 * built, and sets both fields back to null on unbind.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.solsarex.saas.R;

/**
 * Binds the views of ShopBannerActivity and routes its clicks, as ButterKnife generates it.
 */
public class ShopBannerActivity_ViewBinding implements Unbinder {
    private ShopBannerActivity target;

    public ShopBannerActivity_ViewBinding(ShopBannerActivity target) {
        // With only the activity given, the search starts at the window's decor view, so the
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ShopBannerActivity_ViewBinding(ShopBannerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is of another
        // class, and names the field in its message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ShopBannerActivity target = this.target;
        // target is nulled on the first unbind, so a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
