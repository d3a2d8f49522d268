/*
 * Finds the toolbar back view, tab layout and pager in the activity's layout and stores them in
 * the activity's fields. The back view's clicks go to onViewClicked. unbind clears those fields
 * and removes the click listener, and a second call throws.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.solsarex.saas.R;

public class OrderManageActivity_ViewBinding implements Unbinder {
  private OrderManageActivity target;

  private View toolbarBackView;

  /**
   * Uses the window's decor view as the root for looking up the views.
   */
  public OrderManageActivity_ViewBinding(OrderManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderManageActivity_ViewBinding(final OrderManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    // Kept so unbind can remove the click listener later.
    toolbarBackView = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderManageActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener stops the view from keeping a reference to the finished activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
