/*
 * Assigns SellSummaryCustomFragment's bound view fields from views looked up by id under a root
 * view, and clears them again on unbind. Each lookup goes through findRequiredViewAsType, so a
 * missing id or a view of the wrong type fails the binding at construction rather than leaving a
 * null field. unbind can run only once: the target reference is dropped first, and a second call
 * throws.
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

public class SellSummaryCustomFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    private SellSummaryCustomFragment target;

    /**
     * source is the fragment's root view, and it must contain all thirteen ids listed below.
     */
    public SellSummaryCustomFragment_ViewBinding(SellSummaryCustomFragment target, View source) {
        this.target = target;

        // The quoted field text is used only in the error raised when the view is missing or has
        // the wrong type.
        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsvView, "field 'nsvView'", NestedScrollView.class);
        target.rcyBusinessCustom = Utils.findRequiredViewAsType(source, R.id.rcy_business_custom, "field 'rcyBusinessCustom'", RecyclerView.class);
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
        SellSummaryCustomFragment target = this.target;
        // A second unbind fails here instead of silently writing to a fragment whose views are
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer keeps
        // the fragment reachable.
        this.target = null;

        // Nulling each field releases the views held by the fragment once its view is destroyed.
        target.nsvView = null;
        target.rcyBusinessCustom = null;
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
