/*
 * Binds the four view fields of DefinedCategoryDetailActivity from a root view and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root. Each
 * lookup fails if its id is absent or has another type. unbind nulls the fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.solsarex.saas.module.basic.defined_category;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class DefinedCategoryDetailActivity_ViewBinding implements Unbinder {
  private DefinedCategoryDetailActivity target;

  public DefinedCategoryDetailActivity_ViewBinding(DefinedCategoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DefinedCategoryDetailActivity_ViewBinding(DefinedCategoryDetailActivity target,
      View source) {
    this.target = target;

    // toolbar_save is looked up with the common library's R and the other ids with this app's R,
    // matching the activity's annotations.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_describe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_describe, "field 'et_describe'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    DefinedCategoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_name = null;
    target.et_describe = null;
    target.bt_save = null;
  }
}
