/*
 * Binds the two views of DealOBJTypeSeachActivity from a root view and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as that root. The toolbar id
 * comes from the common library's R and the list id from the app's R. Once bindings are cleared, a
 * second unbind call throws IllegalStateException.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class DealOBJTypeSeachActivity_ViewBinding implements Unbinder {
  private DealOBJTypeSeachActivity target;

  public DealOBJTypeSeachActivity_ViewBinding(DealOBJTypeSeachActivity target) {
    // The decor view must already contain the activity's layout, since each lookup is a required
    // one.
    this(target, target.getWindow().getDecorView());
  }

  public DealOBJTypeSeachActivity_ViewBinding(DealOBJTypeSeachActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_type_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_type_select, "field 'lv_type_select'", ListView.class);
  }

  @Override
  public void unbind() {
    DealOBJTypeSeachActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_type_select = null;
  }
}
