/*
 * Binds SupplierLogSearchActivity's view fields by id from a root view and wires the delete icon's
 * click to onViewClicked; unbind reverses both and may run only once.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SupplierLogSearchActivity_ViewBinding implements Unbinder {
    private SupplierLogSearchActivity target;

    private View view2131362832;

    public SupplierLogSearchActivity_ViewBinding(SupplierLogSearchActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public SupplierLogSearchActivity_ViewBinding(final SupplierLogSearchActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type.
        target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        // Kept so unbind can detach the click listener.
        view2131362832 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a fast double tap clears the field once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.etSupplierName = Utils.findRequiredViewAsType(source, R.id.et_supplier_name, "field 'etSupplierName'", EditText.class);
        target.rcySupplierLog = Utils.findRequiredViewAsType(source, R.id.rcy_supplier_log, "field 'rcySupplierLog'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SupplierLogSearchActivity target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_back = null;
        target.toolbar_title = null;
        target.ivDelete = null;
        target.etSupplierName = null;
        target.rcySupplierLog = null;

        view2131362832.setOnClickListener(null);
        view2131362832 = null;
    }
}
