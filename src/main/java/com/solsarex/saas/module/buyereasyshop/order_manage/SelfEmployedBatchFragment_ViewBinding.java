/*
 * Puts the recycler view of SelfEmployedBatchFragment, found under the root view passed in, into
 * its field, and clears it on unbind; the fragment's view must exist before this is built.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dralelin.common.R;

/**
 * Binds the views of SelfEmployedBatchFragment and routes its clicks, as ButterKnife generates it.
 */
public class SelfEmployedBatchFragment_ViewBinding implements Unbinder {
    private SelfEmployedBatchFragment target;

    public SelfEmployedBatchFragment_ViewBinding(SelfEmployedBatchFragment target, View source) {
        this.target = target;

        // Throws if recycler_view is missing under source or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelfEmployedBatchFragment target = this.target;
        // target is cleared on the first unbind, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
