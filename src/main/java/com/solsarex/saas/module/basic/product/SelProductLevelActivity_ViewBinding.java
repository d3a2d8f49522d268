/*
 * Looks up toolbar_save through the imported common R and the level list through the app's R,
 * assigns both to SelProductLevelActivity, and nulls them on unbind. The single-argument
 * constructor uses the activity's decor view as the search root.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class SelProductLevelActivity_ViewBinding implements Unbinder {
  private SelProductLevelActivity target;

  public SelProductLevelActivity_ViewBinding(SelProductLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelProductLevelActivity_ViewBinding(SelProductLevelActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_defined_category_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_defined_category_select, "field 'lv_defined_category_select'", ListView.class);
  }

  @Override
  public void unbind() {
    SelProductLevelActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_defined_category_select = null;
  }
}
