/*
 * Binds each @BindView field of SellSummaryProductActivity to the view with the matching id and
 * sets them all back to null on unbind. ButterKnife's findRequiredViewAsType fails at binding time
 * if a view is missing or has another type, and the field description string names the field in
 * that error. One binding serves one activity; after unbind the activity's view fields are null
 * and must not be used.
 */
package com.solsarex.saas.module.summary.sell_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SellSummaryProductActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the bindings were already cleared.
     */
    private SellSummaryProductActivity target;

    public SellSummaryProductActivity_ViewBinding(SellSummaryProductActivity target) {
        // The activity's decor view is the root searched, so any view in its window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SellSummaryProductActivity_ViewBinding(SellSummaryProductActivity target, View source) {
        this.target = target;

        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);

        target.nsvView = Utils.findRequiredViewAsType(source, R.id.nsvView, "field 'nsvView'", NestedScrollView.class);
        target.rcyProductDetail = Utils.findRequiredViewAsType(source, R.id.rcyProductDetail, "field 'rcyProductDetail'", RecyclerView.class);

        target.tv_sell_summary_value = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_value, "field 'tv_sell_summary_value'", TextView.class);
        target.tv_sell_summary_package = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_package, "field 'tv_sell_summary_package'", TextView.class);
        target.ll_profit_label = Utils.findRequiredViewAsType(source, R.id.ll_profit_label, "field 'll_profit_label'", LinearLayout.class);
        target.tv_sell_summary_profit = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit, "field 'tv_sell_summary_profit'", TextView.class);
        target.tv_sell_summary_profit_rate = Utils.findRequiredViewAsType(source, R.id.tv_sell_summary_profit_rate, "field 'tv_sell_summary_profit_rate'", TextView.class);

        target.rlSort = Utils.findRequiredViewAsType(source, R.id.rlSort, "field 'rlSort'", RelativeLayout.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);

        target.rlSortTop = Utils.findRequiredViewAsType(source, R.id.rlSortTop, "field 'rlSortTop'", RelativeLayout.class);
        target.tvSortTop = Utils.findRequiredViewAsType(source, R.id.tvSortTop, "field 'tvSortTop'", TextView.class);
    }

    @Override
    public void unbind() {
        SellSummaryProductActivity target = this.target;
        // A second unbind throws instead of clearing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this object no longer keeps the activity reachable.
        this.target = null;

        // Each field bound above is nulled, so the activity keeps no view references after
        // unbinding.
        target.tv_back = null;
        target.tv_title = null;
        target.tv_search = null;

        target.nsvView = null;
        target.rcyProductDetail = null;

        target.tv_sell_summary_value = null;
        target.tv_sell_summary_package = null;
        target.ll_profit_label = null;
        target.tv_sell_summary_profit = null;
        target.tv_sell_summary_profit_rate = null;

        target.rlSort = null;
        target.tvSort = null;

        target.rlSortTop = null;
        target.tvSortTop = null;
    }
}
