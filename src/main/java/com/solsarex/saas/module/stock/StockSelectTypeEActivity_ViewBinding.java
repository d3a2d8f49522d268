/*
 * Binds eight view fields of StockSelectTypeEActivity: the toolbar views, a radio group, a view
 * pager, a cart-count text and a save button. The constructor looks each id up under a root view
 * and assigns it to the activity. unbind clears the same fields and may run only once.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

/**
 * Binds StockSelectTypeEActivity's annotated fields to their views and clears them again on unbind.
 */
public class StockSelectTypeEActivity_ViewBinding implements Unbinder {
  private StockSelectTypeEActivity target;

  public StockSelectTypeEActivity_ViewBinding(StockSelectTypeEActivity target) {
    // With no root given, the lookup uses the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StockSelectTypeEActivity_ViewBinding(StockSelectTypeEActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_add = Utils.findRequiredViewAsType(source, R.id.toolbar_add, "field 'toolbar_add'", TextView.class);
    target.toolbar_rl = Utils.findRequiredViewAsType(source, R.id.toolbar_rl, "field 'toolbar_rl'", RelativeLayout.class);
    target.rg_stock = Utils.findRequiredViewAsType(source, R.id.rg_stock, "field 'rg_stock'", RadioGroup.class);
    target.vp_select = Utils.findRequiredViewAsType(source, R.id.vp_select, "field 'vp_select'", ViewPager.class);
    target.tv_shopping_cart_number = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_number, "field 'tv_shopping_cart_number'", TextView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    StockSelectTypeEActivity target = this.target;
    // A second unbind fails here. The target is dropped first, so the binding no longer points at
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not use these fields.
    target.toolbar_title = null;
    target.toolbar_back = null;
    target.toolbar_add = null;
    target.toolbar_rl = null;
    target.rg_stock = null;
    target.vp_select = null;
    target.tv_shopping_cart_number = null;
    target.bt_save = null;
  }
}
