/*
 * Looks up the fragment's batch-manage text, default radio button, package and weight checkboxes,
 * list and refresh layout by id under a root view the caller passes in. The first four get
 * debouncing click listeners, and each one calls the fragment's onViewClicked with the tapped
 * view, which then switches on its id. A missing view, or one of the wrong type, makes the
 * constructor throw. unbind clears the fields and listeners and may run only once.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class ShelvesGoodsFragment_ViewBinding implements Unbinder {
    private ShelvesGoodsFragment target;

    private View tvBatchManageClickView;
    private View rbDefaultClickView;
    private View cbPackageClickView;
    private View cbWeightClickView;

    /**
     * The root must be the fragment's inflated layout, because every id is looked up under source.
     */
    public ShelvesGoodsFragment_ViewBinding(final ShelvesGoodsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_batch_manage, "field 'tvBatchManage' and method 'onViewClicked'");
        target.tvBatchManage = Utils.castView(view, R.id.tv_batch_manage, "field 'tvBatchManage'", TextView.class);
        // Each clickable view is also held here so its listener can be removed in unbind, after
        // the fragment's field is nulled.
        tvBatchManageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_default, "field 'rbDefault' and method 'onViewClicked'");
        target.rbDefault = Utils.castView(view, R.id.rb_default, "field 'rbDefault'", RadioButton.class);
        rbDefaultClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_package, "field 'cbPackage' and method 'onViewClicked'");
        target.cbPackage = Utils.castView(view, R.id.cb_package, "field 'cbPackage'", CheckBox.class);
        cbPackageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_weight, "field 'cbWeight' and method 'onViewClicked'");
        target.cbWeight = Utils.castView(view, R.id.cb_weight, "field 'cbWeight'", CheckBox.class);
        cbWeightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list and the refresh layout are bound without click handling.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShelvesGoodsFragment target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBatchManage = null;
        target.rbDefault = null;
        target.cbPackage = null;
        target.cbWeight = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        // Removing the listeners drops their captured reference to the fragment.
        tvBatchManageClickView.setOnClickListener(null);
        tvBatchManageClickView = null;
        rbDefaultClickView.setOnClickListener(null);
        rbDefaultClickView = null;
        cbPackageClickView.setOnClickListener(null);
        cbPackageClickView = null;
        cbWeightClickView.setOnClickListener(null);
        cbWeightClickView = null;
    }
}
