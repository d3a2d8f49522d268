/*
 * Binds the views of LogHomeActivity's layout to that activity's fields, and clears them again.
 * The constructor looks up each id under a source view and stores the result straight into the
 * activity's package-visible fields. unbind nulls the same fields and drops its own target. A
 * binding can be unbound only once, because a second call finds the target already cleared and
 * throws.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class LogHomeActivity_ViewBinding implements Unbinder {
    private LogHomeActivity target;

    /**
     * Uses the window's decor view as the lookup root, so every id anywhere in the activity's
     * content can be found; the content view must already be set when this runs.
     */
    public LogHomeActivity_ViewBinding(LogHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of the
     * given class, and the quoted field name goes into that error message.
     */
    public LogHomeActivity_ViewBinding(LogHomeActivity target, View source) {
        this.target = target;

        target.tv_return = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tv_return'", TextView.class);
        target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
        target.tv_account_index = Utils.findRequiredViewAsType(source, R.id.tv_account_index, "field 'tv_account_index'", TextView.class);
        target.rg_selector = Utils.findRequiredViewAsType(source, R.id.rg_selector, "field 'rg_selector'", RadioGroupWithLayout.class);
        target.rb_all = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rb_all'", RadioButton.class);
        target.rb_get = Utils.findRequiredViewAsType(source, R.id.rb_get, "field 'rb_get'", RadioButton.class);
        target.rb_pay = Utils.findRequiredViewAsType(source, R.id.rb_pay, "field 'rb_pay'", RadioButton.class);
        // These three are stored as plain View with no cast, so any view type under those ids is
        // accepted.
        target.view_all = Utils.findRequiredView(source, R.id.view_all, "field 'view_all'");
        target.view_get = Utils.findRequiredView(source, R.id.view_get, "field 'view_get'");
        target.view_pay = Utils.findRequiredView(source, R.id.view_pay, "field 'view_pay'");
        target.tv_amount_get = Utils.findRequiredViewAsType(source, R.id.tv_amount_get, "field 'tv_amount_get'", TextView.class);
        target.tv_amount_pay = Utils.findRequiredViewAsType(source, R.id.tv_amount_pay, "field 'tv_amount_pay'", TextView.class);
        target.tv_amount_rest = Utils.findRequiredViewAsType(source, R.id.tv_amount_rest, "field 'tv_amount_rest'", TextView.class);
        target.lv_account_log_home_group = Utils.findRequiredViewAsType(source, R.id.lv_account_log_home_group, "field 'lv_account_log_home_group'", ListView.class);
        target.tv_log_add = Utils.findRequiredViewAsType(source, R.id.tv_log_add, "field 'tv_log_add'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before the activity's fields are
        // cleared, so a repeated unbind hits the null check and throws instead of clearing twice.
        LogHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_return = null;
        target.tv_account = null;
        target.tv_account_index = null;
        target.rg_selector = null;
        target.rb_all = null;
        target.rb_get = null;
        target.rb_pay = null;
        target.view_all = null;
        target.view_get = null;
        target.view_pay = null;
        target.tv_amount_get = null;
        target.tv_amount_pay = null;
        target.tv_amount_rest = null;
        target.lv_account_log_home_group = null;
        target.tv_log_add = null;
    }
}
