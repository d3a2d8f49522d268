/*
 * Connects PickUpOrderFragment's search box, tab strip, top bar, pager and rb_select radio button
 * to its fields, routing clicks on the button through a debouncing listener to onViewClicked.
 * unbind nulls those fields, detaches the listener, and throws if called a second time.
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

public class PickUpOrderFragment_ViewBinding implements Unbinder {
    private PickUpOrderFragment target;

    /**
     * The one view that gets a click listener, kept so unbind can remove it.
     */
    private View view2131364444;

    public PickUpOrderFragment_ViewBinding(final PickUpOrderFragment target, View source) {
        this.target = target;

        View view;
        // Any missing id or wrong view type makes the constructor throw before the later fields
        // are set.
        view = Utils.findRequiredView(source, R.id.rb_select, "field 'rbSelect' and method 'onViewClicked'");
        target.rbSelect = Utils.castView(view, R.id.rb_select, "field 'rbSelect'", RadioButton.class);
        view2131364444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_goods_search, "field 'etSearch'", EditText.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PickUpOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbSelect = null;
        target.etSearch = null;
        target.tabLayout = null;
        target.rlTop = null;
        target.viewPager = null;

        // Detaching the listener stops it calling onViewClicked on the fragment after unbind.
        view2131364444.setOnClickListener(null);
        view2131364444 = null;
    }
}
