/*
 * Binds StockHomeActivity's annotated view fields to views found by id and clears them again. The
 * one-argument constructor uses the activity's decor view as the search root, and the two-argument
 * constructor does the lookups and assignments. unbind nulls every field and drops the activity
 * reference, so the binder can be unbound only once.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.head.StockHead;

public class StockHomeActivity_ViewBinding implements Unbinder {
  private StockHomeActivity target;

  public StockHomeActivity_ViewBinding(StockHomeActivity target) {
    // The decor view is the root of the whole window, so every id is searched across the full
    // layout, the toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  public StockHomeActivity_ViewBinding(StockHomeActivity target, View source) {
    this.target = target;

    // toolbar_save's id comes from com.dralelin.common.R, the rest from the app's R. A missing view
    // or wrong type throws, naming the field.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lg_stock_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lg_stock_home, "field 'lg_stock_home'", StockHead.class);
    target.rb_stock_sell = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_stock_sell, "field 'rb_stock_sell'", RadioButton.class);
    target.rb_stock_agent = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_stock_agent, "field 'rb_stock_agent'", RadioButton.class);
    // The indicator bars are declared as plain View, so they are looked up without a type check.
    target.view_stock_sell = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_stock_sell, "field 'view_stock_sell'");
    target.view_stock_agent = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_stock_agent, "field 'view_stock_agent'");
    target.ll_stock_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_stock_home, "field 'll_stock_home'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_store_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_store_filter, "field 'tv_store_filter'", TextView.class);
    target.tv_cat_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_cat_filter, "field 'tv_cat_filter'", TextView.class);
    target.tv_batch_filter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_batch_filter, "field 'tv_batch_filter'", TextView.class);
  }

  @Override
  public void unbind() {
    StockHomeActivity target = this.target;
    // A null target means unbind already ran; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lg_stock_home = null;
    target.rb_stock_sell = null;
    target.rb_stock_agent = null;
    target.view_stock_sell = null;
    target.view_stock_agent = null;
    target.ll_stock_home = null;
    target.edit_search = null;
    target.tv_store_filter = null;
    target.tv_cat_filter = null;
    target.tv_batch_filter = null;
  }
}
