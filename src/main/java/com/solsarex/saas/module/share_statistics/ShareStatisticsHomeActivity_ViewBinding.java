/*
 * Looks up toolbar_title and rv_data inside the given root view, which is the window's decor view
 * when only the activity is passed, and stores them in the activity's fields; unbind clears those
 * fields and forgets the activity.
 */
package com.solsarex.saas.module.share_statistics;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.solsarex.saas.R;

/**
 * Binds the views of ShareStatisticsHomeActivity and routes its clicks, as ButterKnife generates it.
 */
public class ShareStatisticsHomeActivity_ViewBinding implements Unbinder {
    private ShareStatisticsHomeActivity target;

    public ShareStatisticsHomeActivity_ViewBinding(ShareStatisticsHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareStatisticsHomeActivity_ViewBinding(ShareStatisticsHomeActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, raises an exception naming the field.
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShareStatisticsHomeActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_title = null;
        target.rv_data = null;
    }
}
