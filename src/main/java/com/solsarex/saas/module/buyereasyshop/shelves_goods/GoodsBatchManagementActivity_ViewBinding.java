/*
 * Connects GoodsBatchManagementActivity's RecyclerView and title TextView to its fields and makes
 * a title tap call onViewClicked(). unbind nulls both fields and removes the title's listener, and
 * throws if it is called a second time.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class GoodsBatchManagementActivity_ViewBinding implements Unbinder {
  private GoodsBatchManagementActivity target;

  private View view7f0b23f7;

  /**
   * Searches the activity's decor view, so the layout must already be set.
   */
  public GoodsBatchManagementActivity_ViewBinding(GoodsBatchManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsBatchManagementActivity_ViewBinding(final GoodsBatchManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view7f0b23f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsBatchManagementActivity target = this.target;
    // target is null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;

    // Removing the listener breaks the title view's reference back to the activity.
    view7f0b23f7.setOnClickListener(null);
    view7f0b23f7 = null;
  }
}
