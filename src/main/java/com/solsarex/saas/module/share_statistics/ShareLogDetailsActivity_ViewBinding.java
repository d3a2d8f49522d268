/*
 * Binds the rv_data RecyclerView into ShareLogDetailsActivity and clears it again on unbind. The
 * one-argument constructor searches the activity window's decor view. findRequiredViewAsType fails
 * if the view is absent or has another type.
 */
package com.solsarex.saas.module.share_statistics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class ShareLogDetailsActivity_ViewBinding implements Unbinder {
    private ShareLogDetailsActivity target;

    public ShareLogDetailsActivity_ViewBinding(ShareLogDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareLogDetailsActivity_ViewBinding(ShareLogDetailsActivity target, View source) {
        this.target = target;

        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShareLogDetailsActivity target = this.target;
        if (target == null) {
            // target is nulled by the first unbind, so a second call lands here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.rv_data = null;

        }
    }
}
