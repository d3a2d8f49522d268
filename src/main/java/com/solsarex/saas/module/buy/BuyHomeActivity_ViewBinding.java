/*
 * Looks up eleven views of BuyHomeActivity by resource id and stores them in its fields, then
 * clears those fields again on unbind. The two toolbar entries use ids from the common library's R
 * class, which is imported here as R. Every other id is qualified with the app's own R.
 * Construction must happen after the activity's layout is in place, and unbind may run only once
 * per binding.
 */
package com.solsarex.saas.module.buy;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class BuyHomeActivity_ViewBinding implements Unbinder {
    private BuyHomeActivity target;

    /**
     * Searches the window's decor view, so the content view must be set before this runs or the
     * required lookups fail.
     */
    public BuyHomeActivity_ViewBinding(BuyHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BuyHomeActivity_ViewBinding(BuyHomeActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
        target.rg_buy_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_buy_home, "field 'rg_buy_home'", RadioGroupWithLayout.class);
        // These seven views are stored as plain View with no cast, so any widget type carrying the
        // id is accepted.
        target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
        target.view_buy_check = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_buy_check, "field 'view_buy_check'");
        target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
        target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
        target.view_revoke_check = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke_check, "field 'view_revoke_check'");
        target.view_revoke = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke, "field 'view_revoke'");
        target.view_reject = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_reject, "field 'view_reject'");
        target.lv_buy_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_buy_home, "field 'lv_buy_home'", ListView.class);
    }

    @Override
    public void unbind() {
        BuyHomeActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is set to null on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_save = null;
        target.toolbar_more = null;
        target.rg_buy_home = null;
        target.view_all = null;
        target.view_buy_check = null;
        target.view_finish = null;
        target.view_note = null;
        target.view_revoke_check = null;
        target.view_revoke = null;
        target.view_reject = null;
        target.lv_buy_home = null;
    }
}
