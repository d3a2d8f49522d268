/*
 * Binds the views of CustomLogCoverSearchActivity for ButterKnife. The constructor looks up each
 * annotated field's view by id inside a source view and casts it to the field's type. unbind later
 * clears those same fields and releases the activity.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomLogCoverSearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which marks the bindings as released.
     */
    private CustomLogCoverSearchActivity target;

    public CustomLogCoverSearchActivity_ViewBinding(CustomLogCoverSearchActivity target) {
        // Uses the window's decor view as the search root, so any id anywhere in the activity's
        // window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public CustomLogCoverSearchActivity_ViewBinding(CustomLogCoverSearchActivity target, View source) {
        this.target = target;

        // toolbar_save is resolved through the common module's R, which is the one imported here,
        // while every other id names the app's own R in full. Each required lookup fails when its
        // id is missing, and the quoted field name appears in the error message.
        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.ll_customer_type = Utils.findRequiredView(source, com.solsarex.saas.R.id.ll_customer_type, "field 'll_customer_type'");
        target.tv_customer_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_customer_type, "field 'tv_customer_type'", TextView.class);
        target.ti_seller = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_seller, "field 'ti_seller'", TextItem.class);
        target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
        target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
        target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
        target.et_owe_min = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_min, "field 'et_owe_min'", EditText.class);
        target.et_owe_max = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_max, "field 'et_owe_max'", EditText.class);
        target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", TextView.class);
        target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomLogCoverSearchActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared first, and then each view field of the activity is set
        // to null so the activity no longer holds its views through these fields.
        this.target = null;

        target.toolbar_save = null;
        target.ll_customer_type = null;
        target.tv_customer_type = null;
        target.ti_seller = null;
        target.ti_shop = null;
        target.ti_date_start = null;
        target.ti_date_end = null;
        target.et_owe_min = null;
        target.et_owe_max = null;
        target.bt_clear = null;
        target.bt_search = null;
    }
}
