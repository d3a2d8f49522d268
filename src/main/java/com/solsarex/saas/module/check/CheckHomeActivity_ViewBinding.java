/*
 * Binds the activity's view fields by id from a root view and clears them again on unbind. The
 * toolbar and swipe layout ids come from the imported R class and the rest from the app's fully
 * qualified R. Each lookup fails with an error naming the field when the view is absent or of the
 * wrong type.
 */
package com.solsarex.saas.module.check;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.icondottextview.IconDotTextView;

public class CheckHomeActivity_ViewBinding implements Unbinder {
    private CheckHomeActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    public CheckHomeActivity_ViewBinding(CheckHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CheckHomeActivity_ViewBinding(CheckHomeActivity target, View source) {
        this.target = target;

        // toolbar_save is bound as a plain View, so no type check applies to it.
        target.toolbar_save = Utils.findRequiredView(source, R.id.toolbar_save, "field 'toolbar_save'");
        target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
        target.rcy_order_list = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_order_list, "field 'rcy_order_list'", RecyclerView.class);
        target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        target.idt_time = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.idt_time, "field 'idt_time'", IconDotTextView.class);
        target.idt_status = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.idt_status, "field 'idt_status'", IconDotTextView.class);
        target.idt_warehouse = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.idt_warehouse, "field 'idt_warehouse'", IconDotTextView.class);
        target.ll_item = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_item, "field 'll_item'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CheckHomeActivity target = this.target;
        // A second unbind throws rather than silently succeeding; target is cleared first so that
        // this check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.toolbar_save = null;
        target.swipe_refresh_layout = null;
        target.rcy_order_list = null;
        target.edit_search = null;
        target.tv_cancel = null;
        target.idt_time = null;
        target.idt_status = null;
        target.idt_warehouse = null;
        target.ll_item = null;
    }
}
