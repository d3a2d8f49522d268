/*
 * Looks up the toolbar back, title and save text views and the search edit text by id under a root
 * view, and assigns them to the target activity's fields. unbind nulls all four fields and throws
 * if it is called again.
 */
package com.solsarex.saas.module.basic.supplier;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class SupplierSelectActivity_ViewBinding implements Unbinder {
  private SupplierSelectActivity target;

  public SupplierSelectActivity_ViewBinding(SupplierSelectActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content layout must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierSelectActivity_ViewBinding(SupplierSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    SupplierSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_title = null;
    target.toolbar_save = null;
    target.et_search = null;
  }
}
