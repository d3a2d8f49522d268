/*
 * Looks up each view that SellDetailActivity uses by its resource id and stores it in one of that
 * activity's fields, then sets those fields back to null on unbind. A binding object is built once
 * the activity's layout is in place, and its constructor fills every field in a single pass. Its
 * unbind method may be called only once and clears the same fields. The activity's fields are
 * assigned directly from this class, so they cannot be private.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * Callers hold the instance as an Unbinder; its one operation, unbind, undoes what the constructor
 * set up.
 */
public class SellDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that the bindings
   * were already cleared.
   */
  private SellDetailActivity target;

  /**
   * Binds against the window's decor view, which contains the content layout only after
   * setContentView has run; if this is called earlier, the first required lookup fails.
   */
  public SellDetailActivity_ViewBinding(SellDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches source's view hierarchy for the id and casts the match to the given
   * class. A missing view or a wrong type throws, and the quoted description names the field. One
   * absent id therefore stops the whole binding, and the fields assigned before it keep their
   * values.
   */
  public SellDetailActivity_ViewBinding(SellDetailActivity target, View source) {
    this.target = target;

    // No lookup depends on another, so the order of these assignments can change without effect,
    // as long as unbind still clears every field.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_order_state = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tv_order_state'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_trace_no = Utils.findRequiredViewAsType(source, R.id.tv_trace_no, "field 'tv_trace_no'", TextView.class);
    target.tv_return_history = Utils.findRequiredViewAsType(source, R.id.tv_return_history, "field 'tv_return_history'", TextView.class);
    // Ids come from two R classes, com.dralelin.common.R (imported as R) and com.solsarex.saas.R
    // (fully qualified). Moving an id to the other class means changing its qualifier here.
    target.rl_detail_top = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rl_detail_top, "field 'rl_detail_top'", RelativeLayout.class);
    target.ll_product_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_product_detail, "field 'll_product_detail'", LinearLayout.class);
    target.tv_product_add = Utils.findRequiredViewAsType(source, R.id.tv_product_add, "field 'tv_product_add'", TextView.class);
    target.tv_settlement_price = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_settlement_price, "field 'tv_settlement_price'", TextView.class);
    target.rcy_product = Utils.findRequiredViewAsType(source, R.id.rcy_product, "field 'rcy_product'", RecyclerView.class);
    target.tv_goods_category = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_goods_category, "field 'tv_goods_category'", TextView.class);
    target.tv_package = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tv_package'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_goods_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_goods_amount, "field 'tv_goods_amount'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_discounts_price = Utils.findRequiredViewAsType(source, R.id.tv_discounts_price, "field 'tv_discounts_price'", TextView.class);
    // TextItem is a project view class; the cast succeeds only if the layout declares TextItem, or
    // a subclass of it, at ti_custom.
    target.ti_custom = Utils.findRequiredViewAsType(source, R.id.ti_custom, "field 'ti_custom'", TextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.ti_sell_user = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_sell_user, "field 'ti_sell_user'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    // Here et_note must be a plain EditText, while the give-detail binding expects the same id as
    // an EditTextItem, so each layout has to declare the class its binding asks for.
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.ivSign, "field 'ivSign'", ImageView.class);
    target.iv_online_pay = Utils.findRequiredViewAsType(source, R.id.iv_online_pay, "field 'iv_online_pay'", ImageView.class);
    // findRequiredView applies no cast, so any view class placed at view_send_msg is accepted;
    // only a missing view fails.
    target.viewSendMsg = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_send_msg, "field 'viewSendMsg'");
    target.tvSended = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sended, "field 'tvSended'", TextView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_box_number, "field 'tvBoxNumber'", TextView.class);
    target.tvBoxAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_box_amount, "field 'tvBoxAmount'", TextView.class);
    target.llBox = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'llBox'", LinearLayout.class);
    target.tvAdvancesCharge = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_advances_charge, "field 'tvAdvancesCharge'", TextView.class);
    target.llAdvanceCharge = Utils.findRequiredViewAsType(source, R.id.ll_advance_charge, "field 'llAdvanceCharge'", LinearLayout.class);
    target.llSettingAttr = Utils.findRequiredViewAsType(source, R.id.ll_setting_Attr, "field 'llSettingAttr'", LinearLayout.class);
    target.tvPayableTotalAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_payable_total_amount, "field 'tvPayableTotalAmount'", TextView.class);
    target.tvFloorAmount = Utils.findRequiredViewAsType(source, R.id.tv_floor_amount, "field 'tvFloorAmount'", TextView.class);
    target.llFloor = Utils.findRequiredViewAsType(source, R.id.ll_floor, "field 'llFloor'", LinearLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlAmountPop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rl_amount_pop, "field 'rlAmountPop'", RelativeLayout.class);
    target.tvAmountPopType = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_amount_pop_type, "field 'tvAmountPopType'", TextView.class);
    target.rcyAmountPop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_amount_pop, "field 'rcyAmountPop'", RecyclerView.class);
    target.ivAmountPopClose = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_amount_pop_close, "field 'ivAmountPopClose'", ImageView.class);
    // As with viewSendMsg, this lookup is uncast and checks only that view_sales_fee exists.
    target.viewSalesFee = Utils.findRequiredView(source, R.id.view_sales_fee, "field 'viewSalesFee'");
    target.llSalesFee = Utils.findRequiredViewAsType(source, R.id.ll_sales_fee, "field 'llSalesFee'", LinearLayout.class);
    target.tvSaleFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_sale_fee_amount, "field 'tvSaleFeeAmount'", TextView.class);
    target.tvTotalAmountOtherOne = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_other_one, "field 'tvTotalAmountOtherOne'", TextView.class);
    target.llBottomTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_bottom_total_amount, "field 'llBottomTotalAmount'", LinearLayout.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.vg_agent_extra = Utils.findRequiredViewAsType(source, R.id.vg_agent_extra, "field 'vg_agent_extra'", LinearLayout.class);
    target.tv_agent_extra_amount = Utils.findRequiredViewAsType(source, R.id.tv_agent_extra_amount, "field 'tv_agent_extra_amount'", TextView.class);
  }

  /**
   * Copying target into a local, checking it and nulling the field before clearing the views makes
   * a second call throw IllegalStateException instead of repeating silently.
   */
  @Override
  public void unbind() {
    SellDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must stay in step with the constructor: a field bound there but not cleared here
    // keeps its view referenced by the activity after unbind.
    target.toolbar_save = null;
    target.tv_order_state = null;
    target.tv_order_no = null;
    target.tv_trace_no = null;
    target.tv_return_history = null;
    target.rl_detail_top = null;
    target.ll_product_detail = null;
    target.tv_product_add = null;
    target.tv_settlement_price = null;
    target.rcy_product = null;
    target.tv_goods_category = null;
    target.tv_package = null;
    target.tv_weight = null;
    target.tv_goods_amount = null;
    target.tv_discount = null;
    target.tv_discounts_price = null;
    target.ti_custom = null;
    target.ti_warehouse = null;
    target.ti_sell_user = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.llSign = null;
    target.ivSign = null;
    target.iv_online_pay = null;
    target.viewSendMsg = null;
    target.tvSended = null;
    target.tvBoxNumber = null;
    target.tvBoxAmount = null;
    target.llBox = null;
    target.tvAdvancesCharge = null;
    target.llAdvanceCharge = null;
    target.llSettingAttr = null;
    target.tvPayableTotalAmount = null;
    target.tvFloorAmount = null;
    target.llFloor = null;
    target.tvAccount = null;
    target.llAccount = null;
    target.btnOperate = null;
    target.llBottom = null;
    target.rlAmountPop = null;
    target.tvAmountPopType = null;
    target.rcyAmountPop = null;
    target.ivAmountPopClose = null;
    target.viewSalesFee = null;
    target.llSalesFee = null;
    target.tvSaleFeeAmount = null;
    target.tvTotalAmountOtherOne = null;
    target.llBottomTotalAmount = null;
    target.tv_share = null;
    target.vg_agent_extra = null;
    target.tv_agent_extra_amount = null;
  }
}
