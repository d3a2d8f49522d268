/*
 * Wires each @BindView field of SellSummaryShopFragment to its view, found by id under the given
 * root. Every lookup is required, so a missing view or one of the wrong type fails at bind time
 * with the field's name in the message. unbind nulls all ten fields and may be called only once.
 */
package com.solsarex.saas.module.summary.sell_new;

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
     * Holds the fragment until unbind. Null afterwards marks the bindings as cleared.
     */
    private SellSummaryShopFragment target;

    public SellSummaryShopFragment_ViewBinding(SellSummaryShopFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent under source or
        // the view is not of the given class.
        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
        target.rcyBusinessShop = Utils.findRequiredViewAsType(source, R.id.rcy_business_shop, "field 'rcyBusinessShop'", RecyclerView.class);
        target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
        target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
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
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views that belong to the destroyed
        // layout.
        target.nsvView = null;
        target.rcyBusinessShop = null;
        target.tv_sell_summary_value = null;
        target.tv_sell_summary_package = null;
        target.tv_sell_summary_profit = null;
        target.tv_sell_summary_profit_rate = null;
        target.rlSort = null;
        target.tvSort = null;
        target.rlSortTop = null;
        target.tvSortTop = null;
    }
}
