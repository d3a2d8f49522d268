/*
 * Connects DataUpdateActivity's fields to its layout views and routes taps on the save button to
 * its onClick through a debouncing listener; unbind undoes both and may run only once.
 */
package com.solsarex.saas.module.user_info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class DataUpdateActivity_ViewBinding implements Unbinder {
  private DataUpdateActivity target;

  private View view7f0a1aa6;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set.
   */
  public DataUpdateActivity_ViewBinding(DataUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataUpdateActivity_ViewBinding(final DataUpdateActivity target, View source) {
    this.target = target;

    View view;
    // toolbar_save resolves through the imported common R and the other ids through the app's R;
    // each required lookup throws if the view is missing.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_data_edit_save, "field 'tv_user_data_edit_save' and method 'onClick'");
    target.tv_user_data_edit_save = Utils.castView(view, com.solsarex.saas.R.id.tv_user_data_edit_save, "field 'tv_user_data_edit_save'", TextView.class);
    // Kept so unbind can detach the click listener.
    view7f0a1aa6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_user_data_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_user_data_edit, "field 'et_user_data_edit'", EditTextItem.class);
  }

  @Override
  public void unbind() {
    DataUpdateActivity target = this.target;
    // A second unbind fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.tv_user_data_edit_save = null;
    target.et_user_data_edit = null;

    view7f0a1aa6.setOnClickListener(null);
    view7f0a1aa6 = null;
  }
}
