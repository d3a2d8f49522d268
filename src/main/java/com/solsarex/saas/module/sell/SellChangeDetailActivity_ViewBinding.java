/*
 * Binds the views of a sell-change detail screen to fields of SellChangeDetailActivity. These
 * cover header items, note and signature, the product, box and other-fee sections, weight and tare
 * text, and a bottom bar. Unlike the sales binding, it installs no click listeners, so binding is
 * only lookup and assignment. The constructor resolves every id under a root view, and unbind()
 * nulls each of those fields once and rejects any later call.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.CatSell;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PaySellItem;
import com.solsarex.saas.view.tableitem.SubTotalBox;
import com.solsarex.saas.view.tableitem.SubTotalOtherFee;
import com.solsarex.saas.view.tableitem.SubTotalSellProduct;
import com.solsarex.saas.view.tableitem.TextItem;

public class SellChangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; it becomes null after unbind and is the only state this binder keeps.
   */
  private SellChangeDetailActivity target;

  /**
   * Looks views up under the window's decor view, so the activity's layout must already be set
   * before binding.
   */
  public SellChangeDetailActivity_ViewBinding(SellChangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required and typed, so a missing id or a view of another class makes the
   * constructor throw. The message carries the quoted field name, so a layout change must keep
   * every id and view class shown here.
   */
  public SellChangeDetailActivity_ViewBinding(SellChangeDetailActivity target, View source) {
    this.target = target;

    // Order number and creator use the project's EditTextItem widget, while the note below is a
    // plain EditText.
    target.et_order_no = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_custom = Utils.findRequiredViewAsType(source, R.id.ti_custom, "field 'ti_custom'", TextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.ti_sell_user = Utils.findRequiredViewAsType(source, R.id.ti_sell_user, "field 'ti_sell_user'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.ti_pay_date = Utils.findRequiredViewAsType(source, R.id.ti_pay_date, "field 'ti_pay_date'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
    // The signature container and its image are bound as separate fields, so the image view can be
    // changed without touching the layout around it.
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    // The product section uses CatSell, while the box and other-fee sections use Cat. Those two
    // sections also bind a wrapper layout and a checkbox that the product section lacks; each
    // section ends with a list and a subtotal view.
    target.view_cat_product = Utils.findRequiredViewAsType(source, R.id.view_cat_product, "field 'view_cat_product'", CatSell.class);
    target.ll_detail_product = Utils.findRequiredViewAsType(source, R.id.ll_detail_product, "field 'll_detail_product'", LinearLayout.class);
    target.lv_product = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.st_product = Utils.findRequiredViewAsType(source, R.id.st_product, "field 'st_product'", SubTotalSellProduct.class);
    target.ll_cat_box = Utils.findRequiredViewAsType(source, R.id.ll_cat_box, "field 'll_cat_box'", LinearLayout.class);
    target.view_cat_box = Utils.findRequiredViewAsType(source, R.id.view_cat_box, "field 'view_cat_box'", Cat.class);
    target.cb_detail_box = Utils.findRequiredViewAsType(source, R.id.cb_detail_box, "field 'cb_detail_box'", CheckBox.class);
    target.ll_detail_box = Utils.findRequiredViewAsType(source, R.id.ll_detail_box, "field 'll_detail_box'", LinearLayout.class);
    // view_head_box exists only in the box section and has no counterpart among the product or
    // other-fee fields.
    target.view_head_box = Utils.findRequiredViewAsType(source, R.id.view_head_box, "field 'view_head_box'", LinearLayout.class);
    target.lv_box = Utils.findRequiredViewAsType(source, R.id.lv_box, "field 'lv_box'", MyListView.class);
    target.st_box = Utils.findRequiredViewAsType(source, R.id.st_box, "field 'st_box'", SubTotalBox.class);
    target.ll_cat_other_fee = Utils.findRequiredViewAsType(source, R.id.ll_cat_other_fee, "field 'll_cat_other_fee'", LinearLayout.class);
    target.view_cat_other_fee = Utils.findRequiredViewAsType(source, R.id.view_cat_other_fee, "field 'view_cat_other_fee'", Cat.class);
    target.cb_detail_other_fee = Utils.findRequiredViewAsType(source, R.id.cb_detail_other_fee, "field 'cb_detail_other_fee'", CheckBox.class);
    target.ll_detail_other_fee = Utils.findRequiredViewAsType(source, R.id.ll_detail_other_fee, "field 'll_detail_other_fee'", LinearLayout.class);
    target.lv_other_fee = Utils.findRequiredViewAsType(source, R.id.lv_other_fee, "field 'lv_other_fee'", MyListView.class);
    target.st_other_fee = Utils.findRequiredViewAsType(source, R.id.st_other_fee, "field 'st_other_fee'", SubTotalOtherFee.class);
    // iv_box_empty is bound as an untyped View, so any view class under that id is accepted.
    target.iv_box_empty = Utils.findRequiredView(source, R.id.iv_box_empty, "field 'iv_box_empty'");
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_tare = Utils.findRequiredViewAsType(source, R.id.tv_tare, "field 'tv_tare'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The bottom bar's pay item, sum text and action text are bound after llBottom, which contains
    // them in the layout order used here.
    target.pi_sell = Utils.findRequiredViewAsType(source, R.id.pi_sell, "field 'pi_sell'", PaySellItem.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.tv_action_public = Utils.findRequiredViewAsType(source, R.id.tv_action_public, "field 'tv_action_public'", TextView.class);
  }

  @Override
  public void unbind() {
    SellChangeDetailActivity target = this.target;
    // A repeated unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound, and after this the activity must not read
    // any of them.
    target.et_order_no = null;
    target.et_creater = null;
    target.ti_custom = null;
    target.ti_warehouse = null;
    target.ti_sell_user = null;
    target.ti_account = null;
    target.ti_pay_date = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.llSign = null;
    target.ivSign = null;
    target.view_cat_product = null;
    target.ll_detail_product = null;
    target.lv_product = null;
    target.st_product = null;
    target.ll_cat_box = null;
    target.view_cat_box = null;
    target.cb_detail_box = null;
    target.ll_detail_box = null;
    target.view_head_box = null;
    target.lv_box = null;
    target.st_box = null;
    target.ll_cat_other_fee = null;
    target.view_cat_other_fee = null;
    target.cb_detail_other_fee = null;
    target.ll_detail_other_fee = null;
    target.lv_other_fee = null;
    target.st_other_fee = null;
    target.iv_box_empty = null;
    target.tv_weight = null;
    target.tv_tare = null;
    target.llBottom = null;
    target.pi_sell = null;
    target.tv_sum = null;
    target.tv_action_public = null;
  }
}
