/*
 * Binds the fragment's swipe-menu list view from a given root view and nulls it again on unbind.
 * The constructor must run before unbind, and unbind works only once.
 */
package com.solsarex.saas.module.basic.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.solsarex.saas.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here is how a second unbind call is
   * detected.
   */
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    target.lv_shop_home = Utils.findRequiredViewAsType(source, R.id.lv_shop_home, "field 'lv_shop_home'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_shop_home = null;
  }
}
