/*
 * Looks up a toolbar save text view and a list view by id under a root view and stores them in the
 * target activity's fields, while unbind sets those fields back to null and may run only once.
 */
package com.solsarex.saas.module.basic.supplier;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class SupplierInitLogActivity_ViewBinding implements Unbinder {
  private SupplierInitLogActivity target;

  public SupplierInitLogActivity_ViewBinding(SupplierInitLogActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierInitLogActivity_ViewBinding(SupplierInitLogActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_log_home, "field 'lv_log_home'", ListView.class);
  }

  @Override
  public void unbind() {
    SupplierInitLogActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_log_home = null;
  }
}
