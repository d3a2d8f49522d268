/*
 * Binds the two views of DueStateSelectActivity from a root view and clears them in unbind. The
 * one-argument constructor searches the window's decor view. The toolbar id comes from the common
 * library's R and the list id from the app's R. After the first unbind, target is null and any
 * later call throws IllegalStateException.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class DueStateSelectActivity_ViewBinding implements Unbinder {
  private DueStateSelectActivity target;

  public DueStateSelectActivity_ViewBinding(DueStateSelectActivity target) {
    // The layout must already be on the window, since both lookups are required ones.
    this(target, target.getWindow().getDecorView());
  }

  public DueStateSelectActivity_ViewBinding(DueStateSelectActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_due_state_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_due_state_select, "field 'lv_due_state_select'", ListView.class);
  }

  @Override
  public void unbind() {
    DueStateSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_due_state_select = null;
  }
}
