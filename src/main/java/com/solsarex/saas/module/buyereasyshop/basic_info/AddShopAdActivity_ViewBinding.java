/*
 * Connects AddShopAdActivity's annotated fields and click handler to the views in its layout, and
 * undoes this in unbind. The constructor finds each required view by id and casts it into the
 * activity's field. The five clickable views each get a DebouncingOnClickListener that forwards to
 * onViewClicked, and they are also kept in fields of this class so unbind can detach those
 * listeners. unbind clears the activity's fields and the listeners, and it may run only once.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class AddShopAdActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so a second call sees null and throws.
     */
    private AddShopAdActivity target;

    /**
     * Each of these five views is kept only so unbind can remove its listener.
     */
    private View view2131362744;
    private View view2131362331;
    private View view2131362505;
    private View view2131361989;
    private View view2131365592;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public AddShopAdActivity_ViewBinding(AddShopAdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddShopAdActivity_ViewBinding(final AddShopAdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // and castView fails if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
        target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        view2131362744 = view;
        // The debouncing listener filters rapid repeat clicks before calling onViewClicked with
        // the clicked view, which the activity then switches on by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title field only needs binding, because it is not in the click list.
        target.etAdTitle = Utils.findRequiredViewAsType(source, R.id.et_ad_title, "field 'etAdTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_end_date, "field 'etEndDate' and method 'onViewClicked'");
        target.etEndDate = Utils.castView(view, R.id.et_end_date, "field 'etEndDate'", EditText.class);
        view2131362331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_start_date, "field 'etStartDate' and method 'onViewClicked'");
        target.etStartDate = Utils.castView(view, R.id.et_start_date, "field 'etStartDate'", EditText.class);
        view2131362505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
        // swItem is bound as a SwitchItem with no listener attached here.
        target.swItem = Utils.findRequiredViewAsType(source, R.id.sw_item, "field 'swItem'", SwitchItem.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        view2131361989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_save, "field 'toolbarSave' and method 'onViewClicked'");
        target.toolbarSave = Utils.castView(view, R.id.toolbar_save, "field 'toolbarSave'", TextView.class);
        view2131365592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddShopAdActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAd = null;
        target.etAdTitle = null;
        target.etEndDate = null;
        target.etStartDate = null;
        target.etSort = null;
        target.swItem = null;
        target.btnCommit = null;
        target.toolbarSave = null;

        // Removing the listeners drops the anonymous listeners' references to the activity.
        view2131362744.setOnClickListener(null);
        view2131362744 = null;
        view2131362331.setOnClickListener(null);
        view2131362331 = null;
        view2131362505.setOnClickListener(null);
        view2131362505 = null;
        view2131361989.setOnClickListener(null);
        view2131361989 = null;
        view2131365592.setOnClickListener(null);
        view2131365592 = null;
    }
}
