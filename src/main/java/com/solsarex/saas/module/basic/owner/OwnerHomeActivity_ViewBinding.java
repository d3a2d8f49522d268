/*
 * Finds the owner list screen's toolbar text, search box and swipe list in the activity window,
 * stores them on OwnerHomeActivity's fields, and clears them on unbind. The one-argument
 * constructor searches the decor view. Each lookup throws if its id is absent or its view has
 * another class.
 */
package com.solsarex.saas.module.basic.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class OwnerHomeActivity_ViewBinding implements Unbinder {
  private OwnerHomeActivity target;

  @UiThread
  public OwnerHomeActivity_ViewBinding(OwnerHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerHomeActivity_ViewBinding(OwnerHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    // This id comes from com.solsarex.saas.R, while the other two come from the imported common R.
    target.lv_owner_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_owner_home, "field 'lv_owner_home'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once. target is read and cleared first, so a later call finds null and
    // throws.
    OwnerHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_owner_home = null;
  }
}
