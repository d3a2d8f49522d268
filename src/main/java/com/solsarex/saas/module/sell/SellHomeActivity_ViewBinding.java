/*
 * Finds each view that SellHomeActivity declares with an annotation inside a source view, assigns
 * it to the matching field, and sets the fields back to null on unbind. The one-argument
 * constructor uses the activity window's decor view as the source. A lookup fails at bind time
 * when the layout lacks a required id, and unbind can run only once for each binding.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class SellHomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private SellHomeActivity target;

    public SellHomeActivity_ViewBinding(SellHomeActivity target) {
        // The decor view is the window's root, so every view in the activity layout is within
        // reach of the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public SellHomeActivity_ViewBinding(SellHomeActivity target, View source) {
        this.target = target;

        // Toolbar and swipe ids resolve through com.dralelin.common.R (the import); the rest are
        // qualified with the app's R.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
        target.rg_sell_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_sell_home, "field 'rg_sell_home'", RadioGroupWithLayout.class);
        // The tab views are plain View fields, so they are bound without a type check.
        target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
        target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
        target.view_order = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_order, "field 'view_order'");
        target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
        target.view_revoke = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke, "field 'view_revoke'");
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.rcy_order_list = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_order_list, "field 'rcy_order_list'", RecyclerView.class);
        target.tv_receive_all = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_receive_all, "field 'tv_receive_all'", TextView.class);
        target.tv_receive_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_receive_pay, "field 'tv_receive_pay'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_number, "field 'tv_number'", TextView.class);
    }

    @Override
    public void unbind() {
        SellHomeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to the views, so the view
        // tree is not kept alive by them.
        target.toolbar_save = null;
        target.toolbar_more = null;
        target.rg_sell_home = null;
        target.view_all = null;
        target.view_finish = null;
        target.view_order = null;
        target.view_note = null;
        target.view_revoke = null;
        target.swipe_refresh_layout = null;
        target.rcy_order_list = null;
        target.tv_receive_all = null;
        target.tv_receive_pay = null;
        target.tv_number = null;
    }
}
