/*
 * Binds CollectionSettingActivity's recycler view, save button and switch from its layout. Save
 * clicks go through a debouncing listener to onViewClicked. unbind releases these bindings and may
 * run only once.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class CollectionSettingActivity_ViewBinding implements Unbinder {
    private CollectionSettingActivity target;

    /**
     * The save button, kept so unbind can remove its listener.
     */
    private View view2131362011;

    public CollectionSettingActivity_ViewBinding(CollectionSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CollectionSettingActivity_ViewBinding(final CollectionSettingActivity target, View source) {
        this.target = target;

        View view;
        // Resolved through com.dralelin.common.R, as in the activity's annotation, while the other
        // two ids use the app's R.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, com.solsarex.saas.R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, com.solsarex.saas.R.id.btn_save, "field 'btnSave'", Button.class);
        view2131362011 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler takes no view, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.facePaySwitch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.facePay_switch, "field 'facePaySwitch'", SwitchItem.class);
    }

    @Override
    public void unbind() {
        CollectionSettingActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnSave = null;
        target.facePaySwitch = null;

        view2131362011.setOnClickListener(null);
        view2131362011 = null;
    }
}
