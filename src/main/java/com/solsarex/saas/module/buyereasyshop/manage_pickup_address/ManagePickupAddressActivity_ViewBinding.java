/*
 * Connects ManagePickupAddressActivity's annotated fields to views looked up in a source view, and
 * routes toolbar_save clicks to onViewClicked. unbind then clears all of it in reverse.
 */
package com.solsarex.saas.module.buyereasyshop.manage_pickup_address;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ManagePickupAddressActivity_ViewBinding implements Unbinder {
  private ManagePickupAddressActivity target;

  private View view7f0a0ed8;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public ManagePickupAddressActivity_ViewBinding(ManagePickupAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManagePickupAddressActivity_ViewBinding(final ManagePickupAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field for that error message.
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.pullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.pull_recycler_view, "field 'pullToRefreshRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_save, "field 'toolbarSave' and method 'onViewClicked'");
    target.toolbarSave = Utils.castView(view, R.id.toolbar_save, "field 'toolbarSave'", TextView.class);
    // The clicked view is kept so that unbind can detach its listener later.
    view7f0a0ed8 = view;
    // DebouncingOnClickListener drops clicks that come right after another click, so one quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ManagePickupAddressActivity target = this.target;
    // A second unbind fails here, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.pullToRefreshRecyclerView = null;
    target.toolbarSave = null;

    view7f0a0ed8.setOnClickListener(null);
    view7f0a0ed8 = null;
  }
}
