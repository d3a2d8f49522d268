/*
 * Assigns SellSummaryDetailFragment's bound view fields from views looked up by id under a root
 * view, and clears them again on unbind. Each lookup goes through findRequiredViewAsType, so a
 * missing id or a mismatched view type fails at construction. unbind clears the target reference
 * before nulling the fields, so it can succeed only once.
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

public class SellSummaryDetailFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    private SellSummaryDetailFragment target;

    /**
     * source must contain all thirteen ids below, including rcy_detail for the list.
     */
    public SellSummaryDetailFragment_ViewBinding(SellSummaryDetailFragment target, View source) {
        this.target = target;

        // The quoted field text appears only in the error raised when the view is missing or has
        // the wrong type.
        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsvView, "field 'nsvView'", NestedScrollView.class);
        target.rcyDetail = Utils.findRequiredViewAsType(source, R.id.rcy_detail, "field 'rcyDetail'", RecyclerView.class);
        target.tv_date_show = Utils.findRequiredViewAsType(source, R.id.tv_date_show, "field 'tv_date_show'", TextView.class);
        target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
        target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
        target.tv_sell_summary_weight = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight, "field 'tv_sell_summary_weight'", TextView.class);
        target.tv_sell_summary_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_weight_unit, "field 'tv_sell_summary_weight_unit'", TextView.class);
        target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
        target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
        target.rlSort = Utils.findRequiredViewAsType(source, R.id.rlSort, "field 'rlSort'", RelativeLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
        target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rlSortTop, "field 'rlSortTop'", RelativeLayout.class);
        target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tvSortTop, "field 'tvSortTop'", TextView.class);
    }

    @Override
    public void unbind() {
        SellSummaryDetailFragment target = this.target;
        // A second unbind fails here instead of writing to a fragment whose views are already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so this binding no longer keeps the fragment reachable.
        this.target = null;

        // Nulling each field lets the destroyed view hierarchy be released.
        target.nsvView = null;
        target.rcyDetail = null;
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
