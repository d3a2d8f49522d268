/*
 * Looks up the fragment's view fields by id and later clears them. The constructor fills every
 * bound field of target from the views found under source, and unbind sets the same fields back to
 * null. Utils.findRequiredViewAsType fails when a view is missing or has another type, so a layout
 * that lacks one of these ids breaks binding at once, not at first use.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummaryShopFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private SellSummaryShopFragment target;

    public SellSummaryShopFragment_ViewBinding(SellSummaryShopFragment target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a bad id or type is reported against that
        // field.
        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
        target.rcyBusinessShop = Utils.findRequiredViewAsType(source, R.id.rcy_business_shop, "field 'rcyBusinessShop'", RecyclerView.class);
        target.tv_date_show = Utils.findRequiredViewAsType(source, R.id.tv_date_show, "field 'tv_date_show'", TextView.class);
        target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
        target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
        target.tv_sell_summary_weight = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight, "field 'tv_sell_summary_weight'", TextView.class);
        target.tv_sell_summary_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight_unit, "field 'tv_sell_summary_weight_unit'", TextView.class);
        target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
        target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
        target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
        target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rl_sort_top, "field 'rlSortTop'", RelativeLayout.class);
        target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tv_sort_top, "field 'tvSortTop'", TextView.class);


    }

    @Override
    public void unbind() {
        SellSummaryShopFragment target = this.target;
        // A second unbind throws instead of silently passing, since target was cleared by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
        target.nsvView = null;
        target.rcyBusinessShop = null;
        target.tv_date_show = null;
        target.tv_sell_summary_value = null;
        target.tv_sell_summary_package = null;
        target.tv_sell_summary_weight = null;
        target.tv_sell_summary_weight_unit = null;
        target.tv_sell_summary_profit = null;
        target.tv_sell_summary_profit_rate = null;

        target.rlSort = null;
        target.tvSort = null;
        target.rlSortTop = null;
        target.tvSortTop = null;

    }
}
