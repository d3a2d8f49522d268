/*
 * Binds and clears the toolbar save text and the payment list for PayTypeSelectActivity. The
 * toolbar id comes from the imported common-library R, while the list id is fully qualified from
 * the app's R. Unbinding nulls both fields and can be done only once.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class PayTypeSelectActivity_ViewBinding implements Unbinder {
    private PayTypeSelectActivity target;

    public PayTypeSelectActivity_ViewBinding(PayTypeSelectActivity target) {
        // Looks views up under the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PayTypeSelectActivity_ViewBinding(PayTypeSelectActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.lv_payment_type_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_payment_type_select, "field 'lv_payment_type_select'", ListView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a repeated unbind fails the null check and
        // throws.
        PayTypeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.lv_payment_type_select = null;
    }
}
