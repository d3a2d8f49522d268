/*
 * Binds the four view fields of CategorySelectActivity from the window's decor view or a given
 * root, and clears them again on unbind.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.ClearEditText;

public class CategorySelectActivity_ViewBinding implements Unbinder {
  private CategorySelectActivity target;

  public CategorySelectActivity_ViewBinding(CategorySelectActivity target) {
    // Uses the whole window's view tree as the place to look for the views.
    this(target, target.getWindow().getDecorView());
  }

  public CategorySelectActivity_ViewBinding(CategorySelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_search, "field 'et_search'", ClearEditText.class);
    target.lv_category_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_category_select, "field 'lv_category_select'", ListView.class);
  }

  @Override
  public void unbind() {
    CategorySelectActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.toolbar_title = null;
    target.et_search = null;
    target.lv_category_select = null;
  }
}
