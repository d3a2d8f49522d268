/*
 * Fills each of the activity's annotated view fields by looking its id up in a source view and
 * checking its type, and unbind sets those fields to null again. The recycler view id comes from
 * the common library's resources, matching the activity's annotation.
 */
package com.solsarex.saas.module.stock_new;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StockDetailActivity_ViewBinding implements Unbinder {
  private StockDetailActivity target;

  public StockDetailActivity_ViewBinding(StockDetailActivity target) {
    // Uses the window's decor view as the source, so the content layout must already be set or the
    // required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public StockDetailActivity_ViewBinding(StockDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvStockInNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_in_num, "field 'tvStockInNum'", TextView.class);
    target.tvStockOutNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_out_num, "field 'tvStockOutNum'", TextView.class);
    target.tvStockBalance = Utils.findRequiredViewAsType(source, R.id.tv_stock_balance, "field 'tvStockBalance'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StockDetailActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvSearch = null;
    target.tvPeriod = null;
    target.tvStockInNum = null;
    target.tvStockOutNum = null;
    target.tvStockBalance = null;
    target.recyclerView = null;
  }
}
