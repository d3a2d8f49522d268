/*
 * Connects each @BindView field of StockSelectTypeBActivity to its view from the layout and clears
 * those fields again on unbind. The constructors look up every view once, and unbind resets them
 * all to null.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.widget.icondottextview.IconDotTextView;

public class StockSelectTypeBActivity_ViewBinding implements Unbinder {
  private StockSelectTypeBActivity target;

  public StockSelectTypeBActivity_ViewBinding(StockSelectTypeBActivity target) {
    // Uses the window's decor view as the root, so views are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public StockSelectTypeBActivity_ViewBinding(StockSelectTypeBActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the layout or has a different
    // type, so the layout and field types must match exactly.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_filter = Utils.findRequiredViewAsType(source, R.id.toolbar_filter, "field 'toolbar_filter'", TextView.class);
    target.toolbar_rl = Utils.findRequiredViewAsType(source, R.id.toolbar_rl, "field 'toolbar_rl'", RelativeLayout.class);
    target.rg_stock = Utils.findRequiredViewAsType(source, R.id.rg_stock, "field 'rg_stock'", RadioGroup.class);
    target.vp_select = Utils.findRequiredViewAsType(source, R.id.vp_select, "field 'vp_select'", ViewPager.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    target.iv_inventory = Utils.findRequiredViewAsType(source, R.id.iv_inventory, "field 'iv_inventory'", IconDotTextView.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", IconDotTextView.class);
    target.tv_delete_all_stock = Utils.findRequiredViewAsType(source, R.id.tv_delete_all_stock, "field 'tv_delete_all_stock'", TextView.class);
    target.rv_stock_list = Utils.findRequiredViewAsType(source, R.id.rv_stock_list, "field 'rv_stock_list'", RecyclerView.class);
    target.ll_stock_list = Utils.findRequiredViewAsType(source, R.id.ll_stock_list, "field 'll_stock_list'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StockSelectTypeBActivity target = this.target;
    // A second unbind is rejected, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are reset, so this binding no longer holds the
    // activity.
    this.target = null;

    target.toolbar_title = null;
    target.toolbar_back = null;
    target.toolbar_filter = null;
    target.toolbar_rl = null;
    target.rg_stock = null;
    target.vp_select = null;
    target.ll_save = null;
    target.iv_inventory = null;
    target.tv_commit = null;
    target.tv_delete_all_stock = null;
    target.rv_stock_list = null;
    target.ll_stock_list = null;
  }
}
