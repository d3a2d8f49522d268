/*
 * Finds the format selection screen's toolbar text, confirm button and format container by id and
 * stores them in ProductFormatSelectActivity. Construction throws if any of them is missing or has
 * another class, and unbind clears them once and throws on a second call.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class ProductFormatSelectActivity_ViewBinding implements Unbinder {
  private ProductFormatSelectActivity target;

  public ProductFormatSelectActivity_ViewBinding(ProductFormatSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity's init dereferences all three fields, so these lookups must finish before it
   * runs.
   */
  public ProductFormatSelectActivity_ViewBinding(ProductFormatSelectActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.bt_format_save = Utils.findRequiredViewAsType(source, R.id.bt_format_save, "field 'bt_format_save'", Button.class);
    target.ll_format_edit_window = Utils.findRequiredViewAsType(source, R.id.ll_format_edit_window, "field 'll_format_edit_window'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductFormatSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.bt_format_save = null;
    target.ll_format_edit_window = null;
  }
}
