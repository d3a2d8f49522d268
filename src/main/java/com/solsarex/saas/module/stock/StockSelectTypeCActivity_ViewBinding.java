/*
 * Looks up each annotated view of StockSelectTypeCActivity by id and stores it in the activity's
 * field; unbind() clears those fields again.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

/**
 * Holds the activity until unbind(); a null target marks the binding as already cleared.
 */
public class StockSelectTypeCActivity_ViewBinding implements Unbinder {
  private StockSelectTypeCActivity target;

  public StockSelectTypeCActivity_ViewBinding(StockSelectTypeCActivity target) {
    // Binds against the window's decor view, so each id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public StockSelectTypeCActivity_ViewBinding(StockSelectTypeCActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type. A layout change therefore fails at bind time rather than as a later null.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_add = Utils.findRequiredViewAsType(source, R.id.toolbar_add, "field 'toolbar_add'", TextView.class);
    target.rg_stock = Utils.findRequiredViewAsType(source, R.id.rg_stock, "field 'rg_stock'", RadioGroup.class);
    target.vp_select = Utils.findRequiredViewAsType(source, R.id.vp_select, "field 'vp_select'", ViewPager.class);
    target.tv_shopping_cart_number = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_number, "field 'tv_shopping_cart_number'", TextView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    StockSelectTypeCActivity target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binder no longer references the activity.
    this.target = null;

    target.toolbar_title = null;
    target.toolbar_back = null;
    target.toolbar_add = null;
    target.rg_stock = null;
    target.vp_select = null;
    target.tv_shopping_cart_number = null;
    target.bt_save = null;
  }
}
