/*
 * Wires DeliveryOrderFragment's view fields to their layout ids and routes clicks on rb_select to
 * onViewClicked through a DebouncingOnClickListener, which ignores repeated clicks that arrive in
 * quick succession. unbind reverses this: it nulls every field, removes the click listener from
 * the saved rb_select view, and throws on a second call.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.solsarex.saas.R;

public class DeliveryOrderFragment_ViewBinding implements Unbinder {
    private DeliveryOrderFragment target;

    /**
     * Kept so that unbind can remove the click listener even after the fragment's own field has
     * been cleared.
     */
    private View rbSelectView;

    public DeliveryOrderFragment_ViewBinding(final DeliveryOrderFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks rb_select; the found view is then cast to RadioButton for the
        // field.
        view = Utils.findRequiredView(source, R.id.rb_select, "field 'rbSelect' and method 'onViewClicked'");
        target.rbSelect = Utils.castView(view, R.id.rb_select, "field 'rbSelect'", RadioButton.class);
        rbSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_goods_search, "field 'etSearch'", EditText.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DeliveryOrderFragment target = this.target;
        // A repeated unbind fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbSelect = null;
        target.etSearch = null;
        target.tabLayout = null;
        target.rlTop = null;
        target.viewPager = null;

        // Removing the listener drops the view's reference to the fragment, which the anonymous
        // click listener captured.
        rbSelectView.setOnClickListener(null);
        rbSelectView = null;
    }
}
