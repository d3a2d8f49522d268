/*
 * Connects each view field of StockSettingDetailActivity to the view with the matching id and
 * releases those references on unbind. The one-argument constructor searches the activity window's
 * decor view. Each lookup goes through ButterKnife's Utils.findRequiredView or
 * findRequiredViewAsType, and the quoted field name is passed along to describe the lookup. unbind
 * clears target before nulling the fields, so it can run only once per binding.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

public class StockSettingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which marks the bindings as cleared.
   */
  private StockSettingDetailActivity target;

  public StockSettingDetailActivity_ViewBinding(StockSettingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockSettingDetailActivity_ViewBinding(StockSettingDetailActivity target, View source) {
    this.target = target;

    // This id comes from the R imported from com.dralelin.common, the same resource the activity's
    // @BindView names for toolbar_save. The other ids use com.solsarex.saas.R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ll_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_state, "field 'll_state'", LinearLayout.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_date = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date, "field 'ti_date'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.view_cat = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_cat, "field 'view_cat'", Cat.class);
    // This view is used only to show and hide the product list header, so it is bound as a plain
    // View with no type cast.
    target.view_head_stock_setting_product = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_head_stock_setting_product, "field 'view_head_stock_setting_product'");
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", ListView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_number, "field 'tv_number'", TextView.class);
    target.rv_pic = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
    target.tv_pic_tips = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_pic_tips, "field 'tv_pic_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    StockSettingDetailActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ll_state = null;
    target.tv_order_no = null;
    target.et_order_no = null;
    target.et_creater = null;
    target.ti_date = null;
    target.et_note = null;
    target.view_cat = null;
    target.view_head_stock_setting_product = null;
    target.lv_product = null;
    target.ll_tab = null;
    target.tv_number = null;
    target.rv_pic = null;
    target.tv_pic_tips = null;
  }
}
