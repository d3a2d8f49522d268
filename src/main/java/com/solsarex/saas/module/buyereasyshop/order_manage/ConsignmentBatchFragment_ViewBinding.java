/*
 * Binds the fragment's two RecyclerView fields to the views with matching ids and clears them
 * again on unbind; findRequiredViewAsType throws when a view is missing or has another type.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class ConsignmentBatchFragment_ViewBinding implements Unbinder {
    private ConsignmentBatchFragment target;

    public ConsignmentBatchFragment_ViewBinding(ConsignmentBatchFragment target, View source) {
        this.target = target;

        target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recycler_view_left, "field 'recyclerViewLeft'", RecyclerView.class);
        target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_view_right, "field 'recyclerViewRight'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConsignmentBatchFragment target = this.target;
        // A second unbind call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewLeft = null;
        target.recyclerViewRight = null;
    }
}
