/*
 * Looks up the fragment's five views in a root view and stores them in its package-visible fields,
 * then clears those fields again on unbind.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.MyListView;

public class StockSettingDetailFragment_ViewBinding implements Unbinder {
  private StockSettingDetailFragment target;

  /**
   * Each find call throws with the quoted field name when the id is missing from source, so a
   * layout without one of these ids fails here.
   */
  public StockSettingDetailFragment_ViewBinding(StockSettingDetailFragment target, View source) {
    this.target = target;

    target.view_head_stock_setting_product = Utils.findRequiredView(source, R.id.view_head_stock_setting_product, "field 'view_head_stock_setting_product'");
    target.lv_stock_setting_detail = Utils.findRequiredViewAsType(source, R.id.lv_stock_setting_detail, "field 'lv_stock_setting_detail'", MyListView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StockSettingDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_head_stock_setting_product = null;
    target.lv_stock_setting_detail = null;
    target.ll_tab = null;
    target.tv_number = null;
    target.rv_pic = null;
  }
}
