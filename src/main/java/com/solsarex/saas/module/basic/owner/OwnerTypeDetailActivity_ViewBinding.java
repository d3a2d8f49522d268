/*
 * Looks up the four views that OwnerTypeDetailActivity uses and stores them in its fields. unbind
 * clears them again.
 */
package com.solsarex.saas.module.basic.owner;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class OwnerTypeDetailActivity_ViewBinding implements Unbinder {
  private OwnerTypeDetailActivity target;

  public OwnerTypeDetailActivity_ViewBinding(OwnerTypeDetailActivity target) {
    // Without an explicit root the activity's decor view is searched, so the views must already be
    // in the window's layout.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerTypeDetailActivity_ViewBinding(OwnerTypeDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type. toolbar_save's id comes from the common library's R, the others from the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    OwnerTypeDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_name = null;
    target.et_note = null;
    target.bt_save = null;
  }
}
