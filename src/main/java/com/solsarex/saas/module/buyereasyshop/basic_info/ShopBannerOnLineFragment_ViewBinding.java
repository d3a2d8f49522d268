/*
 * Binds the fragment's commit button, refresh layout and list view from a root view and sends taps
 * on the button to onViewClicked; unbind undoes the binding and may run once only.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ShopBannerOnLineFragment_ViewBinding implements Unbinder {
  private ShopBannerOnLineFragment target;

  private View view7f090235;

  public ShopBannerOnLineFragment_ViewBinding(final ShopBannerOnLineFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    // Kept so unbind can remove the click listener after the target is released.
    view7f090235 = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so one double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopBannerOnLineFragment target = this.target;
    // Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCommit = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;

    view7f090235.setOnClickListener(null);
    view7f090235 = null;
  }
}
