/*
 * Binds the buy change detail activity's view fields. The constructor looks up each id from
 * com.solsarex.saas.R in a root view, casts it to the field's type and assigns it to the activity,
 * and unbind clears those same fields again. Lookups follow the layout's sections: the order
 * header items, then the product, box, advance and other-fee sections, then the totals and action
 * text. The binding holds the activity only from construction until the one unbind call that is
 * allowed.
 */
package com.solsarex.saas.module.buy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PayBuyItem;
import com.solsarex.saas.view.tableitem.SubTotalAdvance;
import com.solsarex.saas.view.tableitem.SubTotalBox;
import com.solsarex.saas.view.tableitem.SubTotalOtherFee;
import com.solsarex.saas.view.tableitem.SubTotalProduct;
import com.solsarex.saas.view.tableitem.TextItem;

public class BuyChangeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it stays non-null until unbind, and null afterwards marks
   * the bindings as cleared.
   */
  private BuyChangeDetailActivity target;

  /**
   * Searches the window's decor view, the root of the whole window, so the activity's layout must
   * already be set when this runs or the required lookups fail.
   */
  public BuyChangeDetailActivity_ViewBinding(BuyChangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is missing under source or the view has another type,
   * and fields assigned before the failing line stay set. Example: if R.id.st_box were absent,
   * et_order_no through lv_box would already hold views when the exception leaves the constructor.
   */
  public BuyChangeDetailActivity_ViewBinding(BuyChangeDetailActivity target, View source) {
    this.target = target;

    target.et_order_no = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.et_batch = Utils.findRequiredViewAsType(source, R.id.et_batch, "field 'et_batch'", EditTextItem.class);
    target.ti_supplier = Utils.findRequiredViewAsType(source, R.id.ti_supplier, "field 'ti_supplier'", TextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.view_cat_product = Utils.findRequiredViewAsType(source, R.id.view_cat_product, "field 'view_cat_product'", Cat.class);
    target.ll_detail_product = Utils.findRequiredViewAsType(source, R.id.ll_detail_product, "field 'll_detail_product'", LinearLayout.class);
    target.lv_product = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.st_product = Utils.findRequiredViewAsType(source, R.id.st_product, "field 'st_product'", SubTotalProduct.class);
    target.view_cat_box = Utils.findRequiredViewAsType(source, R.id.view_cat_box, "field 'view_cat_box'", Cat.class);
    // The box, advance and other-fee sections are each bound as a Cat header, a CheckBox, a
    // LinearLayout container, a MyListView and a subtotal view; this binding only stores them and
    // attaches no listeners.
    target.cb_detail_box = Utils.findRequiredViewAsType(source, R.id.cb_detail_box, "field 'cb_detail_box'", CheckBox.class);
    target.ll_detail_box = Utils.findRequiredViewAsType(source, R.id.ll_detail_box, "field 'll_detail_box'", LinearLayout.class);
    // view_head_box is typed LinearLayout here, so its view in this layout must be a LinearLayout
    // or a subclass of it.
    target.view_head_box = Utils.findRequiredViewAsType(source, R.id.view_head_box, "field 'view_head_box'", LinearLayout.class);
    target.lv_box = Utils.findRequiredViewAsType(source, R.id.lv_box, "field 'lv_box'", MyListView.class);
    target.st_box = Utils.findRequiredViewAsType(source, R.id.st_box, "field 'st_box'", SubTotalBox.class);
    target.view_cat_advance = Utils.findRequiredViewAsType(source, R.id.view_cat_advance, "field 'view_cat_advance'", Cat.class);
    target.cb_detail_advance = Utils.findRequiredViewAsType(source, R.id.cb_detail_advance, "field 'cb_detail_advance'", CheckBox.class);
    target.ll_detail_advance = Utils.findRequiredViewAsType(source, R.id.ll_detail_advance, "field 'll_detail_advance'", LinearLayout.class);
    target.lv_advance = Utils.findRequiredViewAsType(source, R.id.lv_advance, "field 'lv_advance'", MyListView.class);
    target.st_advance = Utils.findRequiredViewAsType(source, R.id.st_advance, "field 'st_advance'", SubTotalAdvance.class);
    target.view_cat_other_fee = Utils.findRequiredViewAsType(source, R.id.view_cat_other_fee, "field 'view_cat_other_fee'", Cat.class);
    target.cb_detail_other_fee = Utils.findRequiredViewAsType(source, R.id.cb_detail_other_fee, "field 'cb_detail_other_fee'", CheckBox.class);
    target.ll_detail_other_fee = Utils.findRequiredViewAsType(source, R.id.ll_detail_other_fee, "field 'll_detail_other_fee'", LinearLayout.class);
    target.lv_other_fee = Utils.findRequiredViewAsType(source, R.id.lv_other_fee, "field 'lv_other_fee'", MyListView.class);
    target.st_other_fee = Utils.findRequiredViewAsType(source, R.id.st_other_fee, "field 'st_other_fee'", SubTotalOtherFee.class);
    // findRequiredView without a class keeps iv_box_empty as a plain View, so any widget type
    // under this id is accepted.
    target.iv_box_empty = Utils.findRequiredView(source, R.id.iv_box_empty, "field 'iv_box_empty'");
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_suggest_price = Utils.findRequiredViewAsType(source, R.id.tv_suggest_price, "field 'tv_suggest_price'", TextView.class);
    target.pi_buy = Utils.findRequiredViewAsType(source, R.id.pi_buy, "field 'pi_buy'", PayBuyItem.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    // tv_action_public is the last lookup, so reaching the end of the constructor means all 34
    // fields were found.
    target.tv_action_public = Utils.findRequiredViewAsType(source, R.id.tv_action_public, "field 'tv_action_public'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before the field resets means a second unbind
    // finds null and throws, instead of clearing an activity that was already released.
    BuyChangeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here so the activity stops referencing the
    // views; a field added above needs a matching null line or it will outlive unbind.
    target.et_order_no = null;
    target.et_creater = null;
    target.et_batch = null;
    target.ti_supplier = null;
    target.ti_warehouse = null;
    target.ti_account = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.view_cat_product = null;
    target.ll_detail_product = null;
    target.lv_product = null;
    target.st_product = null;
    target.view_cat_box = null;
    target.cb_detail_box = null;
    target.ll_detail_box = null;
    target.view_head_box = null;
    target.lv_box = null;
    target.st_box = null;
    target.view_cat_advance = null;
    target.cb_detail_advance = null;
    target.ll_detail_advance = null;
    target.lv_advance = null;
    target.st_advance = null;
    target.view_cat_other_fee = null;
    target.cb_detail_other_fee = null;
    target.ll_detail_other_fee = null;
    target.lv_other_fee = null;
    target.st_other_fee = null;
    target.iv_box_empty = null;
    target.tv_weight = null;
    target.tv_suggest_price = null;
    target.pi_buy = null;
    target.tv_sum = null;
    target.tv_action_public = null;
  }
}
