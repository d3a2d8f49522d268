/*
 * Binds the six views of the customer list screen into CustomHomeActivity's fields and clears them
 * again on unbind. Each lookup throws if its id is missing or the view has another class, and
 * unbind may run only once.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

/**
 * Binds the list screen's views. toolbar_save and toolbar_more use the imported common R; the
 * other ids are qualified with com.solsarex.saas.R.
 */
public class CustomHomeActivity_ViewBinding implements Unbinder {
  private CustomHomeActivity target;

  public CustomHomeActivity_ViewBinding(CustomHomeActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CustomHomeActivity_ViewBinding(CustomHomeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.lv_custom_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_custom_home, "field 'lv_custom_home'", SwipeMenuListView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_filter, "field 'tv_filter'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomHomeActivity target = this.target;
    // A null target means unbind already ran; the second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.toolbar = null;
    target.toolbar_save = null;
    target.toolbar_more = null;
    target.lv_custom_home = null;
    target.edit_search = null;
    target.tv_filter = null;
  }
}
