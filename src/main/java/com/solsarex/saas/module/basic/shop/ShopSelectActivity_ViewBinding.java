/*
 * Looks up the three views ShopSelectActivity uses by id, stores them in its fields, and nulls
 * them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws when
 * the id is absent or the view has another type.
 */
package com.solsarex.saas.module.basic.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ShopSelectActivity_ViewBinding implements Unbinder {
  private ShopSelectActivity target;

  public ShopSelectActivity_ViewBinding(ShopSelectActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShopSelectActivity_ViewBinding(ShopSelectActivity target, View source) {
    this.target = target;

    // toolbar_save resolves through the imported common R; the other two ids use the app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_search, "field 'etSearch'", EditText.class);
    target.lv_shop_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_shop_select, "field 'lv_shop_select'", ListView.class);
  }

  @Override
  public void unbind() {
    ShopSelectActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.etSearch = null;
    target.lv_shop_select = null;
  }
}
