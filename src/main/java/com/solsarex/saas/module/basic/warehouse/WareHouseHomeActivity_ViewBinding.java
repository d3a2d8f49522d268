/*
 * Binds the toolbar action and the swipe list of WareHouseHomeActivity and clears them on unbind.
 * Both lookups are required, so a layout missing either id fails when bound.
 */
package com.solsarex.saas.module.basic.warehouse;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class WareHouseHomeActivity_ViewBinding implements Unbinder {
  private WareHouseHomeActivity target;

  public WareHouseHomeActivity_ViewBinding(WareHouseHomeActivity target) {
    // Without a source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public WareHouseHomeActivity_ViewBinding(WareHouseHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_store_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_store_home, "field 'lv_store_home'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    WareHouseHomeActivity target = this.target;
    // Unbinding twice throws. The target is nulled first so that the check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_store_home = null;
  }
}
