/*
 * Butter Knife view binding for the activity. The constructor finds the five views by id in
 * source, which is the window's decor view by default, and stores them in the activity's fields;
 * unbind sets those fields back to null.
 */
package com.solsarex.saas.module.departure_order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class DepartureSearchSelProductsActivity_ViewBinding implements Unbinder {
  private DepartureSearchSelProductsActivity target;

  public DepartureSearchSelProductsActivity_ViewBinding(DepartureSearchSelProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepartureSearchSelProductsActivity_ViewBinding(DepartureSearchSelProductsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, and its message
    // names the field.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.llSelector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'llSelector'", LinearLayout.class);
    target.lvStock = Utils.findRequiredViewAsType(source, R.id.lv_stock, "field 'lvStock'", ListView.class);
  }

  @Override
  public void unbind() {
    DepartureSearchSelProductsActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.editSearch = null;
    target.llSelector = null;
    target.lvStock = null;
  }
}
