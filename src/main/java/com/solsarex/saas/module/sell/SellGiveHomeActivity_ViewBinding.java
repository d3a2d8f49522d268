/*
 * Looks up each annotated view of SellGiveHomeActivity under a root view and assigns it to the
 * matching field, then clears those fields on unbind. Toolbar IDs come from the imported common R
 * class, and the rest use the fully qualified app R class. Butter Knife's findRequired helpers
 * throw when a view is missing or has the wrong type, so the layout must contain all nine IDs.
 */
package com.solsarex.saas.module.sell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class SellGiveHomeActivity_ViewBinding implements Unbinder {
    private SellGiveHomeActivity target;

    @UiThread
    public SellGiveHomeActivity_ViewBinding(SellGiveHomeActivity target) {
        // The window's decor view is the search root, so views anywhere in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellGiveHomeActivity_ViewBinding(SellGiveHomeActivity target, View source) {
        this.target = target;

        target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
        target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
        target.rg_sell_give_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_sell_give_home, "field 'rg_sell_give_home'", RadioGroupWithLayout.class);
        target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
        target.view_finish = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_finish, "field 'view_finish'");
        target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
        target.view_revoke = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_revoke, "field 'view_revoke'");
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.rcy_order_list = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_order_list, "field 'rcy_order_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellGiveHomeActivity target = this.target;
        // Unbinding is allowed once; a second call throws because target was set to null by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.toolbar_save = null;
        target.toolbar_more = null;
        target.rg_sell_give_home = null;
        target.view_all = null;
        target.view_finish = null;
        target.view_note = null;
        target.view_revoke = null;
        target.swipe_refresh_layout = null;
        target.rcy_order_list = null;
    }
}
