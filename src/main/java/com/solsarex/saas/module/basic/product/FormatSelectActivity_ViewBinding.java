/*
 * Binds the three view fields of FormatSelectActivity from the window's decor view or a given
 * root, and sets them back to null on unbind.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class FormatSelectActivity_ViewBinding implements Unbinder {
  private FormatSelectActivity target;

  public FormatSelectActivity_ViewBinding(FormatSelectActivity target) {
    // Looks up views in the activity's full window view tree.
    this(target, target.getWindow().getDecorView());
  }

  public FormatSelectActivity_ViewBinding(FormatSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.bt_format_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_format_save, "field 'bt_format_save'", Button.class);
    target.ll_format_edit_window = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_format_edit_window, "field 'll_format_edit_window'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FormatSelectActivity target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.bt_format_save = null;
    target.ll_format_edit_window = null;
  }
}
