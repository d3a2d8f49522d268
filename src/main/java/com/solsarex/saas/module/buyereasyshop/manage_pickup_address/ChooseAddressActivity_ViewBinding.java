/*
 * Puts ChooseAddressActivity's recycler view into its field when built and sets that field back to
 * null on unbind.
 */
package com.solsarex.saas.module.buyereasyshop.manage_pickup_address;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dralelin.common.R;

/**
 * Binds the views of ChooseAddressActivity and routes its clicks, as ButterKnife generates it.
 */
public class ChooseAddressActivity_ViewBinding implements Unbinder {
    private ChooseAddressActivity target;

    public ChooseAddressActivity_ViewBinding(ChooseAddressActivity target) {
        // Roots the lookup at the decor view, so call only after the activity's layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseAddressActivity_ViewBinding(ChooseAddressActivity target, View source) {
        this.target = target;

        // Throws with the field name if recycler_view is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseAddressActivity target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
