/*
 * Connects StatementCategoryDetailActivity's nine TextViews to the views with matching ids under a
 * root view, and unbind clears them again. It attaches no click listeners, so it keeps no views of
 * its own and unbind only nulls the activity's fields.
 */
package com.solsarex.saas.module.summary.statement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StatementCategoryDetailActivity_ViewBinding implements Unbinder {
    private StatementCategoryDetailActivity target;

    public StatementCategoryDetailActivity_ViewBinding(StatementCategoryDetailActivity target) {
        // Roots the lookups at the window decor view, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    public StatementCategoryDetailActivity_ViewBinding(StatementCategoryDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is absent or not a TextView, so a layout
        // missing one of them fails at bind time rather than when the event is shown.
        target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvChargeType = Utils.findRequiredViewAsType(source, R.id.tv_charge_type, "field 'tvChargeType'", TextView.class);
        target.tvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_charge_amount, "field 'tvChargeAmount'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvDealUser = Utils.findRequiredViewAsType(source, R.id.tv_deal_user, "field 'tvDealUser'", TextView.class);
        target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    }

    @Override
    public void unbind() {
        StatementCategoryDetailActivity target = this.target;
        // Clearing target right after this check makes a second unbind throw instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOrderNum = null;
        target.tvShopName = null;
        target.tvChargeType = null;
        target.tvChargeAmount = null;
        target.tvAccount = null;
        target.tvDealUser = null;
        target.tvOperator = null;
        target.tvDate = null;
        target.tvCreateTime = null;
    }
}
