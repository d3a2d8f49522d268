/*
 * Looks up the activity's tab strip, pager, save button, refresh text and three goods-count texts
 * by id and stores them in the activity's fields. Clicks on the save button and the refresh text
 * both go to the activity's onViewClicked through debouncing listeners. The ids for the tabs,
 * pager, save button and refresh text come from the common library's R, and the count texts come
 * from the app's R. Any missing view, or one of the wrong type, makes the constructor throw.
 * unbind reverses the binding and may run only once.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralelin.common.R;

public class ShelvesGoodsActivity_ViewBinding implements Unbinder {
    private ShelvesGoodsActivity target;

    private View toolbarSaveClickView;
    private View tvRefreshClickView;

    /**
     * Uses the window's decor view as the root, so the activity's layout must already be set
     * before this constructor runs.
     */
    public ShelvesGoodsActivity_ViewBinding(ShelvesGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShelvesGoodsActivity_ViewBinding(final ShelvesGoodsActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        View view;
        // The view is kept in a field as well as on the target so that unbind can still detach its
        // listener after the target's field is cleared.
        view = Utils.findRequiredView(source, R.id.toolbar_save, "field 'toolbarSave' and method 'onViewClicked'");
        target.toolbarSave = Utils.castView(view, R.id.toolbar_save, "field 'toolbarSave'", TextView.class);
        toolbarSaveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
        target.tvShelves = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_shelves, "field 'tvShelves'", TextView.class);
        target.tvOffLine = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_off_line, "field 'tvOffLine'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        tvRefreshClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShelvesGoodsActivity target = this.target;
        // Clearing target first makes a second unbind call throw here instead of failing later on
        // the already-null click views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbarSave = null;
        target.tvGoodsNum = null;
        target.tvShelves = null;
        target.tvOffLine = null;
        target.tvRefresh = null;

        // Detaching the listeners drops their references to the activity, which they capture
        // through target.
        toolbarSaveClickView.setOnClickListener(null);
        toolbarSaveClickView = null;
        tvRefreshClickView.setOnClickListener(null);
        tvRefreshClickView = null;
    }
}
