/*
 * Connects StockHomeActivity_New to its layout. The constructor looks up each required view by id,
 * casts it and stores it in the activity's fields. It also gives the back button and both
 * extension views debouncing click listeners that forward to onViewClicked. unbind reverses this
 * by clearing the fields and listeners, and it may run only once.
 */
package com.solsarex.saas.module.stock_new;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockHomeActivity_New_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private StockHomeActivity_New target;

  /**
   * Views that received click listeners, kept so unbind can detach them.
   */
  private View viewTvExtension;

  private View viewBack;

  private View viewIvExtension;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public StockHomeActivity_New_ViewBinding(StockHomeActivity_New target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockHomeActivity_New_ViewBinding(final StockHomeActivity_New target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_extension is both a field and a click target, so it is found as a plain View, kept for
    // unbind, and then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_extension, "field 'tvExtension' and method 'onViewClicked'");
    target.tvExtension = Utils.castView(view, R.id.tv_extension, "field 'tvExtension'", TextView.class);
    viewTvExtension = view;
    // The debouncing listener drops a second tap that lands before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // message names the field.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_type_count = Utils.findRequiredViewAsType(source, R.id.tv_type_count, "field 'tv_type_count'", TextView.class);
    target.tv_stock_count_title = Utils.findRequiredViewAsType(source, R.id.tv_stock_count_title, "field 'tv_stock_count_title'", TextView.class);
    target.tv_stock_count = Utils.findRequiredViewAsType(source, R.id.tv_stock_count, "field 'tv_stock_count'", TextView.class);
    target.tv_stock_price = Utils.findRequiredViewAsType(source, R.id.tv_stock_price, "field 'tv_stock_price'", TextView.class);
    target.cb_filter = Utils.findRequiredViewAsType(source, R.id.cb_filter, "field 'cb_filter'", CheckBox.class);
    target.cb_cat = Utils.findRequiredViewAsType(source, R.id.cb_cat, "field 'cb_cat'", CheckBox.class);
    target.cb_product_type = Utils.findRequiredViewAsType(source, R.id.cb_product_type, "field 'cb_product_type'", CheckBox.class);
    target.cb_warehouse = Utils.findRequiredViewAsType(source, R.id.cb_warehouse, "field 'cb_warehouse'", CheckBox.class);
    target.cb_batch = Utils.findRequiredViewAsType(source, R.id.cb_batch, "field 'cb_batch'", CheckBox.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // back and iv_extension only carry the click method and have no field, so only the View is
    // kept.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_extension, "method 'onViewClicked'");
    viewIvExtension = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StockHomeActivity_New target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvExtension = null;
    target.et_search = null;
    target.tv_type_count = null;
    target.tv_stock_count_title = null;
    target.tv_stock_count = null;
    target.tv_stock_price = null;
    target.cb_filter = null;
    target.cb_cat = null;
    target.cb_product_type = null;
    target.cb_warehouse = null;
    target.cb_batch = null;
    target.recycler_view = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    viewTvExtension.setOnClickListener(null);
    viewTvExtension = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewIvExtension.setOnClickListener(null);
    viewIvExtension = null;
  }
}
