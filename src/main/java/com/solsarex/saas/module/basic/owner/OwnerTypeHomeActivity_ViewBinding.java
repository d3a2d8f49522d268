/*
 * Looks up the toolbar button and the swipe list of OwnerTypeHomeActivity and stores them in its
 * fields. unbind nulls them again.
 */
package com.solsarex.saas.module.basic.owner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class OwnerTypeHomeActivity_ViewBinding implements Unbinder {
  private OwnerTypeHomeActivity target;

  public OwnerTypeHomeActivity_ViewBinding(OwnerTypeHomeActivity target) {
    // Searches the activity's decor view when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerTypeHomeActivity_ViewBinding(OwnerTypeHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Each lookup fails with the quoted field name if the id is absent or the view is of another
    // type. The list's id comes from the app's R, the button's from the common library's R.
    target.lv_owner_type_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_owner_type_home, "field 'lv_owner_type_home'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    OwnerTypeHomeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_owner_type_home = null;
  }
}
