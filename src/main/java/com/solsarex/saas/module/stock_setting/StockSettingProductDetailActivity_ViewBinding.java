/*
 * Binds the views of StockSettingProductDetailActivity's layout to the activity's fields, and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails, naming the
 * quoted field, when an id is missing or the view has the wrong type.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class StockSettingProductDetailActivity_ViewBinding implements Unbinder {
  private StockSettingProductDetailActivity target;

  public StockSettingProductDetailActivity_ViewBinding(StockSettingProductDetailActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public StockSettingProductDetailActivity_ViewBinding(StockSettingProductDetailActivity target,
      View source) {
    this.target = target;

    target.toolbar_back = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    // toolbar_save's id comes from the common library's R class, while every other id here comes
    // from the app's own R class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tvGoodsFixed = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_goods_fixed, "field 'tvGoodsFixed'", RoundTextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_name, "field 'tv_name'", TextView.class);
    target.si_filtter = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_filtter, "field 'si_filtter'", SwitchItem.class);
    target.lv_stock_setting = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_setting, "field 'lv_stock_setting'", ListView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    StockSettingProductDetailActivity target = this.target;
    // A second call fails here rather than nulling the fields again; after the first call the
    // binding holds no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_save = null;
    target.tvGoodsFixed = null;
    target.tv_name = null;
    target.si_filtter = null;
    target.lv_stock_setting = null;
    target.bt_save = null;
  }
}
