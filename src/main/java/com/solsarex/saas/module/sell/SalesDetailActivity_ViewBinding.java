/*
 * Binds the views of a sales-detail screen to fields of SalesDetailActivity and routes clicks on
 * eight views to its single onClick(View) method. The constructor looks up each required view
 * under a root view and casts it to the field's type. For each clickable view it installs a
 * debouncing listener and keeps the view so the listener can be detached later. unbind() may be
 * called only once after construction: it clears every bound field on the activity, removes each
 * stored listener and drops the references.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SalesDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private SalesDetailActivity target;

  /**
   * These views received click listeners and are held only so unbind can remove those listeners.
   * The activity's fields may point at the same views but are cleared separately.
   */
  private View shareClickView;
  private View llBoxClickView;
  private View llAdvanceChargeClickView;
  private View llFloorClickView;
  private View llAccountClickView;
  private View btnOperateClickView;
  private View imgModifyFeeClickView;
  /**
   * Holds the share_title view, which has no field on the activity and is bound only for its
   * click.
   */
  private View onClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set.
   * Otherwise the required lookups below throw.
   */
  public SalesDetailActivity_ViewBinding(SalesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id in the layout makes construction throw an exception.
   * The message names the field from the description string, and no field is left null.
   */
  public SalesDetailActivity_ViewBinding(final SalesDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used instead of findRequiredViewAsType so the untyped view
    // can also be kept for the click listener and later detached.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareClickView = view;
    // The debouncing listener drops rapid repeat clicks and then passes the raw view on. All eight
    // listeners call the same target.onClick, so the activity must tell the clicked views apart
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcyProduct = Utils.findRequiredViewAsType(source, R.id.rcy_product, "field 'rcyProduct'", RecyclerView.class);
    target.tvBoxNumber = Utils.findRequiredViewAsType(source, R.id.tv_box_number, "field 'tvBoxNumber'", TextView.class);
    target.tvBoxAmount = Utils.findRequiredViewAsType(source, R.id.tv_box_amount, "field 'tvBoxAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_box, "field 'llBox' and method 'onClick'");
    target.llBox = Utils.castView(view, R.id.ll_box, "field 'llBox'", LinearLayout.class);
    llBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAdvancesCharge = Utils.findRequiredViewAsType(source, R.id.tv_advances_charge, "field 'tvAdvancesCharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_advance_charge, "field 'llAdvanceCharge' and method 'onClick'");
    target.llAdvanceCharge = Utils.castView(view, R.id.ll_advance_charge, "field 'llAdvanceCharge'", LinearLayout.class);
    llAdvanceChargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSettingAttr = Utils.findRequiredViewAsType(source, R.id.ll_setting_attr, "field 'llSettingAttr'", LinearLayout.class);
    target.tvPayableTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_payable_total_amount, "field 'tvPayableTotalAmount'", TextView.class);
    target.tvFloorAmount = Utils.findRequiredViewAsType(source, R.id.tv_floor_amount, "field 'tvFloorAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_floor, "field 'llFloor' and method 'onClick'");
    target.llFloor = Utils.castView(view, R.id.ll_floor, "field 'llFloor'", LinearLayout.class);
    llFloorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'llAccount' and method 'onClick'");
    target.llAccount = Utils.castView(view, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    llAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btnOperate' and method 'onClick'");
    target.btnOperate = Utils.castView(view, R.id.btn_operate, "field 'btnOperate'", Button.class);
    btnOperateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlAmountPop = Utils.findRequiredViewAsType(source, R.id.rl_amount_pop, "field 'rlAmountPop'", RelativeLayout.class);
    target.tvAmountPopType = Utils.findRequiredViewAsType(source, R.id.tv_amount_pop_type, "field 'tvAmountPopType'", TextView.class);
    target.rcyAmountPop = Utils.findRequiredViewAsType(source, R.id.rcy_amount_pop, "field 'rcyAmountPop'", RecyclerView.class);
    target.ivAmountPopClose = Utils.findRequiredViewAsType(source, R.id.iv_amount_pop_close, "field 'ivAmountPopClose'", ImageView.class);
    // viewSalesFee is bound as a plain View, so no cast or type check is made for it.
    target.viewSalesFee = Utils.findRequiredView(source, R.id.view_sales_fee, "field 'viewSalesFee'");
    target.llSalesFee = Utils.findRequiredViewAsType(source, R.id.ll_sales_fee, "field 'llSalesFee'", LinearLayout.class);
    target.tvSaleFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_sale_fee_amount, "field 'tvSaleFeeAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_modify_fee, "field 'imgModifyFee' and method 'onClick'");
    target.imgModifyFee = Utils.castView(view, R.id.img_modify_fee, "field 'imgModifyFee'", ImageView.class);
    imgModifyFeeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalAmountOtherOne = Utils.findRequiredViewAsType(source, R.id.tv_total_amount_other_one, "field 'tvTotalAmountOtherOne'", TextView.class);
    target.llBottomTotalAmount = Utils.findRequiredViewAsType(source, R.id.ll_bottom_total_amount, "field 'llBottomTotalAmount'", LinearLayout.class);
    target.llAcountReceivedAmount = Utils.findRequiredViewAsType(source, R.id.ll_acount_received_amount, "field 'llAcountReceivedAmount'", LinearLayout.class);
    target.tvAccountReceivedAmount = Utils.findRequiredViewAsType(source, R.id.tv_account_received_amount, "field 'tvAccountReceivedAmount'", TextView.class);
    // share_title has only a click binding and no field, so the only reference to it is kept in
    // onClickView.
    view = Utils.findRequiredView(source, R.id.share_title, "method 'onClick'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SalesDetailActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above trips on any later call, even if a
    // step below fails.
    this.target = null;

    // After this point, code in the activity that reads any of these fields sees null.
    target.tvShare = null;
    target.rcyProduct = null;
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
    target.imgModifyFee = null;
    target.tvTotalAmountOtherOne = null;
    target.llBottomTotalAmount = null;
    target.llAcountReceivedAmount = null;
    target.tvAccountReceivedAmount = null;

    // Each anonymous listener captures the activity, so it is removed here. Otherwise the views
    // would keep the activity reachable after unbind.
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    llBoxClickView.setOnClickListener(null);
    llBoxClickView = null;
    llAdvanceChargeClickView.setOnClickListener(null);
    llAdvanceChargeClickView = null;
    llFloorClickView.setOnClickListener(null);
    llFloorClickView = null;
    llAccountClickView.setOnClickListener(null);
    llAccountClickView = null;
    btnOperateClickView.setOnClickListener(null);
    btnOperateClickView = null;
    imgModifyFeeClickView.setOnClickListener(null);
    imgModifyFeeClickView = null;
    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
