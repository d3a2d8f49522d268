/*
 * Wires ShopProfitSummarySearchActivity's six @BindView fields to views found by id, either in the
 * window's decor view or in a given root. Each lookup is required, so a missing or mistyped view
 * fails immediately with the field's name. unbind nulls every field and rejects a second call.
 */
package com.solsarex.saas.module.summary.shop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class ShopProfitSummarySearchActivity_ViewBinding implements Unbinder {
    private ShopProfitSummarySearchActivity target;

    public ShopProfitSummarySearchActivity_ViewBinding(ShopProfitSummarySearchActivity target) {
        // With no explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ShopProfitSummarySearchActivity_ViewBinding(ShopProfitSummarySearchActivity target, View source) {
        this.target = target;

        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.tiShop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field 'tiShop'", TextItem.class);
        target.tiDateStart = Utils.findRequiredViewAsType(source, R.id.ti_date_start, "field 'tiDateStart'", TextItem.class);
        target.tiDateEnd = Utils.findRequiredViewAsType(source, R.id.ti_date_end, "field 'tiDateEnd'", TextItem.class);
        target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear_warehouse, "field 'btClear'", Button.class);
        target.btSearch = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'btSearch'", Button.class);
    }

    @Override
    public void unbind() {
        ShopProfitSummarySearchActivity target = this.target;
        // The cleared target marks a finished unbind, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views.
        target.toolbar_title = null;
        target.tiShop = null;
        target.tiDateStart = null;
        target.tiDateEnd = null;
        target.btClear = null;
        target.btSearch = null;
    }
}
