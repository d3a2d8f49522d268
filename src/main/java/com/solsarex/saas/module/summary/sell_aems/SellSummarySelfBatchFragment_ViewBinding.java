/*
 * ButterKnife binding for SellSummarySelfBatchFragment: the constructor finds each view by id in
 * the inflated layout and stores it in the matching fragment field, and unbind clears every field
 * again. unbind may be called only once; after that, the fragment's bound fields are null until a
 * new binding is made.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummarySelfBatchFragment_ViewBinding implements Unbinder {
    private SellSummarySelfBatchFragment target;

    /**
     * findRequiredViewAsType throws if a view is missing or has the wrong type; the quoted field
     * name is used in that error message.
     */
    public SellSummarySelfBatchFragment_ViewBinding(SellSummarySelfBatchFragment target, View source) {
        this.target = target;

        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsv_view, "field 'nsvView'", NestedScrollView.class);
        target.rcyBusinessSelfBatch = Utils.findRequiredViewAsType(source, R.id.rcy_business_self_batch, "field 'rcyBusinessSelfBatch'", RecyclerView.class);
        target.tv_date_show = Utils.findRequiredViewAsType(source, R.id.tv_date_show, "field 'tv_date_show'", TextView.class);
        target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
        target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
        target.tv_sell_summary_package_title = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package_title, "field 'tv_sell_summary_package_title'", TextView.class);
        target.ll_sell_summary_weight = Utils.findRequiredViewAsType(source, R.id.ll_sell_summary_weight, "field 'll_sell_summary_weight'", LinearLayout.class);
        // The id tv_sell_summary_profit_title goes into the field tv_sell_summary_profit_tile,
        // following the @BindView on that field.
        target.tv_sell_summary_profit_tile = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_title, "field 'tv_sell_summary_profit_tile'", TextView.class);
        target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
        target.tv_sell_summary_profit_rate_title = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate_title, "field 'tv_sell_summary_profit_rate_title'", TextView.class);
        target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);
        target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
        target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rl_sort_top, "field 'rlSortTop'", RelativeLayout.class);
        target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tv_sort_top, "field 'tvSortTop'", TextView.class);
    }

    @Override
    public void unbind() {
        SellSummarySelfBatchFragment target = this.target;
        // Clearing target here makes a second unbind fail fast instead of clearing a fragment
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these fields gets null references, and the
        // fragment no longer holds the old views.
        target.nsvView = null;
        target.rcyBusinessSelfBatch = null;
        target.tv_date_show = null;
        target.tv_sell_summary_value = null;
        target.tv_sell_summary_package = null;
        target.tv_sell_summary_package_title = null;
        target.ll_sell_summary_weight = null;

        target.tv_sell_summary_profit_tile = null;
        target.tv_sell_summary_profit = null;
        target.tv_sell_summary_profit_rate_title = null;
        target.tv_sell_summary_profit_rate = null;

        target.rlSort = null;
        target.tvSort = null;
        target.rlSortTop = null;
        target.tvSortTop = null;
    }
}
