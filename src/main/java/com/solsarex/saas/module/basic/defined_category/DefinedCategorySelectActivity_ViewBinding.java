/*
 * Binds the toolbar action and the category list of DefinedCategorySelectActivity, taking them
 * from the window's decor view when no root is given. The lookups fail at bind time if either id
 * is missing or has another type. unbind nulls both fields and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.solsarex.saas.module.basic.defined_category;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class DefinedCategorySelectActivity_ViewBinding implements Unbinder {
  private DefinedCategorySelectActivity target;

  public DefinedCategorySelectActivity_ViewBinding(DefinedCategorySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DefinedCategorySelectActivity_ViewBinding(DefinedCategorySelectActivity target,
      View source) {
    this.target = target;

    // The toolbar id comes from the common library's R and the list id from this app's R, matching
    // the activity's annotations.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_defined_category_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_defined_category_select, "field 'lv_defined_category_select'", ListView.class);
  }

  @Override
  public void unbind() {
    DefinedCategorySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_defined_category_select = null;
  }
}
