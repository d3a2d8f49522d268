/*
 * Binds and clears the toolbar save text and the type list for PayObjectSelectActivity. The
 * toolbar id comes from the imported common-library R, so the app's own list id is written fully
 * qualified. The binding can be unbound only once.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class PayObjectSelectActivity_ViewBinding implements Unbinder {
    private PayObjectSelectActivity target;

    public PayObjectSelectActivity_ViewBinding(PayObjectSelectActivity target) {
        // The decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PayObjectSelectActivity_ViewBinding(PayObjectSelectActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.lv_type_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_type_select, "field 'lv_type_select'", ListView.class);
    }

    @Override
    public void unbind() {
        // Nulling the target first makes a second unbind throw.
        PayObjectSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.lv_type_select = null;
    }
}
