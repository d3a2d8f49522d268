/*
 * Fills SupplierHomeActivity's three view fields by looking up their ids under a root view, and
 * sets them back to null on unbind.
 */
package com.solsarex.saas.module.basic.supplier;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class SupplierHomeActivity_ViewBinding implements Unbinder {
  private SupplierHomeActivity target;

  /**
   * Uses the activity window's decor view as the root, so the activity's layout must already be
   * set.
   */
  public SupplierHomeActivity_ViewBinding(SupplierHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierHomeActivity_ViewBinding(SupplierHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has a different
    // type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_supplier_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_supplier_home, "field 'lv_supplier_home'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    SupplierHomeActivity target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_supplier_home = null;
  }
}
