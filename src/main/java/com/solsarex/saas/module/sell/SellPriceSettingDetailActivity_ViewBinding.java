/*
 * Finds the five annotated views of SellPriceSettingDetailActivity inside a source view, the
 * window's decor view by default, and sets the fields to null again on unbind. A required id
 * missing from the layout makes binding fail, and a second unbind throws.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class SellPriceSettingDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private SellPriceSettingDetailActivity target;

    public SellPriceSettingDetailActivity_ViewBinding(SellPriceSettingDetailActivity target) {
        // Uses the window's root view, so the lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public SellPriceSettingDetailActivity_ViewBinding(SellPriceSettingDetailActivity target, View source) {
        this.target = target;

        // toolbar_save resolves through com.dralelin.common.R; the rest through the app's R.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
        target.et_price = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_price, "field 'et_price'", EditTextItem.class);
        target.et_price_count = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_price_count, "field 'et_price_count'", EditTextItem.class);
        target.tv_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_save, "field 'tv_save'", TextView.class);
    }

    @Override
    public void unbind() {
        SellPriceSettingDetailActivity target = this.target;
        // Stops a second unbind from running on fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the views be released together with the activity.
        target.toolbar_save = null;
        target.et_name = null;
        target.et_price = null;
        target.et_price_count = null;
        target.tv_save = null;
    }
}
