/*
 * Binds the activity's toolbar back and title texts, search box, selector column and stock list by
 * id onto its fields, failing with the field name when a view is missing. unbind sets the fields
 * back to null and rejects a second call.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockBuySelectActivity_ViewBinding implements Unbinder {
    private StockBuySelectActivity target;

    /**
     * Uses the window's decor view as the root, so all five ids are looked up across the whole
     * activity window.
     */
    public StockBuySelectActivity_ViewBinding(StockBuySelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StockBuySelectActivity_ViewBinding(StockBuySelectActivity target, View source) {
        this.target = target;

        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
        target.llSelector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'llSelector'", LinearLayout.class);
        target.lvStock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lvStock'", ListView.class);
    }

    /**
     * target is cleared before the fields, so any later call finds it null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        StockBuySelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.editSearch = null;
        target.llSelector = null;
        target.lvStock = null;
    }
}
