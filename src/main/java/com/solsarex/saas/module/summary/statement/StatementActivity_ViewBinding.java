/*
 * Binds StatementActivity's views. The constructor looks up the six total TextViews and the shop
 * RecyclerView under a source view, writes them into the activity's fields, and wires the back and
 * search views to onViewClicked. unbind reverses this by clearing those fields and listeners, and
 * it can succeed only once.
 */
package com.solsarex.saas.module.summary.statement;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StatementActivity_ViewBinding implements Unbinder {
    private StatementActivity target;

    /**
     * Both clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131365897;
    private View view2131367899;

    public StatementActivity_ViewBinding(StatementActivity target) {
        // Roots the lookups at the window's decor view, so the activity's content must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public StatementActivity_ViewBinding(final StatementActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing or names a view of another type, and
        // the message names the field.
        target.tvAllAmount = Utils.findRequiredViewAsType(source, R.id.tv_all_amount, "field 'tvAllAmount'", TextView.class);
        target.tvCustomAdvanceCharge = Utils.findRequiredViewAsType(source, R.id.tv_custom_advance_charge, "field 'tvCustomAdvanceCharge'", TextView.class);
        target.tvPurchaseCharge = Utils.findRequiredViewAsType(source, R.id.tv_purchase_charge, "field 'tvPurchaseCharge'", TextView.class);
        target.tvOwnerAdvanceCharge = Utils.findRequiredViewAsType(source, R.id.tv_owner_advance_charge, "field 'tvOwnerAdvanceCharge'", TextView.class);
        target.tvAgentFee = Utils.findRequiredViewAsType(source, R.id.tv_agent_fee, "field 'tvAgentFee'", TextView.class);
        target.tvShopOthersCharge = Utils.findRequiredViewAsType(source, R.id.tv_shop_others_charge, "field 'tvShopOthersCharge'", TextView.class);
        target.rcyShopTotal = Utils.findRequiredViewAsType(source, R.id.rcy_shop_total, "field 'rcyShopTotal'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131365897 = view;
        // DebouncingOnClickListener guards against rapid repeat clicks, so a quick double tap does
        // not fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_type, "method 'onViewClicked'");
        view2131367899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StatementActivity target = this.target;
        // Clearing target below makes any second unbind call reach this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAllAmount = null;
        target.tvCustomAdvanceCharge = null;
        target.tvPurchaseCharge = null;
        target.tvOwnerAdvanceCharge = null;
        target.tvAgentFee = null;
        target.tvShopOthersCharge = null;
        target.rcyShopTotal = null;

        view2131365897.setOnClickListener(null);
        view2131365897 = null;
        view2131367899.setOnClickListener(null);
        view2131367899 = null;
    }
}
