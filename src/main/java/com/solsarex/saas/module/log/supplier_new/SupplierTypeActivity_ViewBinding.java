/*
 * Finds SupplierTypeActivity's title and list views by id under a root view and stores them in its
 * fields; unbind sets both fields back to null and can be called only once.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SupplierTypeActivity_ViewBinding implements Unbinder {
    private SupplierTypeActivity target;

    public SupplierTypeActivity_ViewBinding(SupplierTypeActivity target) {
        // The window's decor view is the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public SupplierTypeActivity_ViewBinding(SupplierTypeActivity target, View source) {
        this.target = target;

        // Throws if either id is missing from the layout or its view has another type.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.rcySupplierType = Utils.findRequiredViewAsType(source, R.id.rcy_supplier_type, "field 'rcySupplierType'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SupplierTypeActivity target = this.target;
        // A second call fails here because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.rcySupplierType = null;
    }
}
