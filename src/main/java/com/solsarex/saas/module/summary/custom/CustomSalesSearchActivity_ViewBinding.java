/*
 * Binds CustomSalesSearchActivity's three Butter Knife fields, looking them up under the window's
 * decor view when only the activity is passed. Each lookup throws if the id is missing or the view
 * is not of the expected class. unbind clears the fields and the stored target, and throws if
 * called a second time.
 */
package com.solsarex.saas.module.summary.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

/**
 * Butter Knife binding for CustomSalesSearchActivity. toolbar_save comes from com.dralelin.common.R
 * and the rest from the app R.
 */
public class CustomSalesSearchActivity_ViewBinding implements Unbinder {
  private CustomSalesSearchActivity target;

  public CustomSalesSearchActivity_ViewBinding(CustomSalesSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomSalesSearchActivity_ViewBinding(CustomSalesSearchActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // et_keyword must be an EditTextItem; its getContent result is the keyword the search screen
    // returns.
    target.et_keyword = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_keyword, "field 'et_keyword'", EditTextItem.class);
    target.tv_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomSalesSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_keyword = null;
    target.tv_search = null;
  }
}
