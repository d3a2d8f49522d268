/*
 * Connects the fields of a sell-summary search activity to the views of its layout, then clears
 * them again. The two-argument constructor looks up each view by resource id under a root view,
 * casts it to the field's declared type and writes it straight into the activity's fields. The
 * one-argument constructor supplies the window's decor view as that root. unbind() nulls every
 * field the constructor set and drops the stored activity, so it may run only once per binding
 * object.
 */
package com.solsarex.saas.module.summary.sell_aems;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.roundview.RoundRelativeLayout;

/**
 * Implementing Unbinder lets the activity keep this object and call unbind() when its views should
 * be released.
 */
public class SellSummarySearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind(). A null value here marks the binding as
   * already cleared, which is how a second unbind() is detected.
   */
  private SellSummarySearchActivity target;

  /**
   * The decor view is the root of the whole window, so every id placed in the content view can be
   * found under it. This needs an activity that already has a window, and should run after the
   * layout is set, because every lookup below is required.
   */
  public SellSummarySearchActivity_ViewBinding(SellSummarySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below must exist under source with a compatible type. findRequiredViewAsType raises
   * an exception otherwise, and the quoted string names the field in that message.
   */
  public SellSummarySearchActivity_ViewBinding(SellSummarySearchActivity target, View source) {
    // The activity is stored before any lookup. If a lookup fails partway, the fields assigned
    // before it stay set on the activity.
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llOrderNo = Utils.findRequiredViewAsType(source, R.id.ll_order_no, "field 'llOrderNo'", LinearLayout.class);
    target.etOrderNo = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'etOrderNo'", EditText.class);
    target.llCustom = Utils.findRequiredViewAsType(source, R.id.ll_custom, "field 'llCustom'", LinearLayout.class);
    // The field name and the id differ here: tvCustom is read from R.id.tv_customer, not a
    // tv_custom id. Renaming either the field or the layout id means editing this line to match.
    target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustom'", TextView.class);
    target.llCustomType = Utils.findRequiredViewAsType(source, R.id.ll_custom_type, "field 'llCustomType'", LinearLayout.class);
    target.tvCustomType = Utils.findRequiredViewAsType(source, R.id.tv_custom_type, "field 'tvCustomType'", TextView.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
    target.llOwner = Utils.findRequiredViewAsType(source, R.id.ll_owner, "field 'llOwner'", LinearLayout.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.llSupplier = Utils.findRequiredViewAsType(source, R.id.ll_supplier, "field 'llSupplier'", LinearLayout.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'llEmployee'", LinearLayout.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.llProductType = Utils.findRequiredViewAsType(source, R.id.ll_product_type, "field 'llProductType'", LinearLayout.class);
    target.tvProductType = Utils.findRequiredViewAsType(source, R.id.tv_product_type, "field 'tvProductType'", TextView.class);
    // The batch-type chooser has four options: all, self without batch, self with batch and agent.
    // Each option binds a rounded container, its label and its icon, so the three lines of each
    // option must stay in step with the layout.
    target.llBatchType = Utils.findRequiredViewAsType(source, R.id.ll_batch_type, "field 'llBatchType'", LinearLayout.class);
    target.rrlBatchTypeAll = Utils.findRequiredViewAsType(source, R.id.rrl_batch_type_all, "field 'rrlBatchTypeAll'", RoundRelativeLayout.class);
    target.tvBatchTypeAll = Utils.findRequiredViewAsType(source, R.id.tv_batch_type_all, "field 'tvBatchTypeAll'", TextView.class);
    target.ivBatchTypeAll = Utils.findRequiredViewAsType(source, R.id.iv_batch_type_all, "field 'ivBatchTypeAll'", ImageView.class);
    target.rrlBatchTypeSelfNoBatch = Utils.findRequiredViewAsType(source, R.id.rrl_batch_type_self_no_batch, "field 'rrlBatchTypeSelfNoBatch'", RoundRelativeLayout.class);
    target.tvBatchTypeSelfNoBatch = Utils.findRequiredViewAsType(source, R.id.tv_batch_type_self_no_batch, "field 'tvBatchTypeSelfNoBatch'", TextView.class);
    target.ivBatchTypeSelfNoBatch = Utils.findRequiredViewAsType(source, R.id.iv_batch_type_self_no_batch, "field 'ivBatchTypeSelfNoBatch'", ImageView.class);
    target.rrlBatchTypeSelfBatch = Utils.findRequiredViewAsType(source, R.id.rrl_batch_type_self_batch, "field 'rrlBatchTypeSelfBatch'", RoundRelativeLayout.class);
    target.tvBatchTypeSelfBatch = Utils.findRequiredViewAsType(source, R.id.tv_batch_type_self_batch, "field 'tvBatchTypeSelfBatch'", TextView.class);
    target.ivBatchTypeSelfBatch = Utils.findRequiredViewAsType(source, R.id.iv_batch_type_self_batch, "field 'ivBatchTypeSelfBatch'", ImageView.class);
    target.rrlBatchTypeAgent = Utils.findRequiredViewAsType(source, R.id.rrl_batch_type_agent, "field 'rrlBatchTypeAgent'", RoundRelativeLayout.class);
    target.tvBatchTypeAgent = Utils.findRequiredViewAsType(source, R.id.tv_batch_type_agent, "field 'tvBatchTypeAgent'", TextView.class);
    target.ivBatchTypeAgent = Utils.findRequiredViewAsType(source, R.id.iv_batch_type_agent, "field 'ivBatchTypeAgent'", ImageView.class);
    target.llBatch = Utils.findRequiredViewAsType(source, R.id.ll_batch, "field 'llBatch'", LinearLayout.class);
    target.tvBatch = Utils.findRequiredViewAsType(source, R.id.tv_batch, "field 'tvBatch'", TextView.class);
    target.llProductLevel = Utils.findRequiredViewAsType(source, R.id.ll_product_level, "field 'llProductLevel'", LinearLayout.class);
    target.tvProductLevel = Utils.findRequiredViewAsType(source, R.id.tv_product_level, "field 'tvProductLevel'", TextView.class);
    target.llBoardNumber = Utils.findRequiredViewAsType(source, R.id.ll_board_number, "field 'llBoardNumber'", LinearLayout.class);
    target.tvBoardNumber = Utils.findRequiredViewAsType(source, R.id.tv_board_number, "field 'tvBoardNumber'", TextView.class);
    target.llCreateUser = Utils.findRequiredViewAsType(source, R.id.ll_create_user, "field 'llCreateUser'", LinearLayout.class);
    target.tvCreateUser = Utils.findRequiredViewAsType(source, R.id.tv_create_user, "field 'tvCreateUser'", TextView.class);
    // The sell-type chooser follows the same container, label and icon pattern, with three
    // options: all, sell order and return order.
    target.llSellType = Utils.findRequiredViewAsType(source, R.id.ll_sell_type, "field 'llSellType'", LinearLayout.class);
    target.rrlSellTypeAll = Utils.findRequiredViewAsType(source, R.id.rrl_sell_type_all, "field 'rrlSellTypeAll'", RoundRelativeLayout.class);
    target.tvSellTypeAll = Utils.findRequiredViewAsType(source, R.id.tv_sell_type_all, "field 'tvSellTypeAll'", TextView.class);
    target.ivSellTypeAll = Utils.findRequiredViewAsType(source, R.id.iv_sell_type_all, "field 'ivSellTypeAll'", ImageView.class);
    target.rrlSellTypeSellOrder = Utils.findRequiredViewAsType(source, R.id.rrl_sell_type_sell_order, "field 'rrlSellTypeSellOrder'", RoundRelativeLayout.class);
    target.tvSellTypeSellOrder = Utils.findRequiredViewAsType(source, R.id.tv_sell_type_sell_order, "field 'tvSellTypeSellOrder'", TextView.class);
    target.ivSellTypeSellOrder = Utils.findRequiredViewAsType(source, R.id.iv_sell_type_sell_order, "field 'ivSellTypeSellOrder'", ImageView.class);
    target.rrlSellTypeReturnOrder = Utils.findRequiredViewAsType(source, R.id.rrl_sell_type_return_order, "field 'rrlSellTypeReturnOrder'", RoundRelativeLayout.class);
    target.tvSellTypeReturnOrder = Utils.findRequiredViewAsType(source, R.id.tv_sell_type_return_order, "field 'tvSellTypeReturnOrder'", TextView.class);
    target.ivSellTypeReturnOrder = Utils.findRequiredViewAsType(source, R.id.iv_sell_type_return_order, "field 'ivSellTypeReturnOrder'", ImageView.class);
    // These fields use underscore names on the activity, and the description strings copy them.
    // The assignment compiles only if the activity declares fields with exactly these names.
    target.ll_amount_range = Utils.findRequiredViewAsType(source, R.id.ll_amount_range, "field 'll_amount_range'", LinearLayout.class);
    // The minimum and maximum amounts are bound as EditText, so the activity receives raw text.
    // Any parsing or range checking of the pair is left to the activity.
    target.et_min_amount = Utils.findRequiredViewAsType(source, R.id.et_min_amount, "field 'et_min_amount'", EditText.class);
    target.et_max_amount = Utils.findRequiredViewAsType(source, R.id.et_max_amount, "field 'et_max_amount'", EditText.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.ll_group_by_level = Utils.findRequiredViewAsType(source, R.id.ll_group_by_level, "field 'll_group_by_level'", LinearLayout.class);
    // The group-by-level toggle is cast to Switch. The layout must declare a Switch, or a subclass
    // of it, under this id, or the cast check in the lookup fails.
    target.si_group_by_level = Utils.findRequiredViewAsType(source, R.id.si_group_by_level, "field 'si_group_by_level'", Switch.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared at once while the rest of the method still
    // reaches the activity.
    SellSummarySearchActivity target = this.target;
    // A second call finds the field already null and stops here, so fields are never cleared twice
    // through one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the nulling below means the activity reference is dropped even if a later
    // assignment were to fail.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity no longer keeps the views
    // alive after release. A view field added to the constructor needs a matching line in this
    // list, or it will keep its view after unbind().
    target.ivBack = null;
    target.llOrderNo = null;
    target.etOrderNo = null;
    target.llCustom = null;
    target.tvCustom = null;
    target.llCustomType = null;
    target.tvCustomType = null;
    target.llStore = null;
    target.tvStore = null;
    target.llShop = null;
    target.tvShop = null;
    target.llOwner = null;
    target.tvOwner = null;
    target.llSupplier = null;
    target.tvSupplier = null;
    target.llEmployee = null;
    target.tvEmployee = null;
    target.llProduct = null;
    target.tvProduct = null;
    target.llProductType = null;
    target.tvProductType = null;
    target.llBatchType = null;
    target.rrlBatchTypeAll = null;
    target.tvBatchTypeAll = null;
    target.ivBatchTypeAll = null;
    target.rrlBatchTypeSelfNoBatch = null;
    target.tvBatchTypeSelfNoBatch = null;
    target.ivBatchTypeSelfNoBatch = null;
    target.rrlBatchTypeSelfBatch = null;
    target.tvBatchTypeSelfBatch = null;
    target.ivBatchTypeSelfBatch = null;
    target.rrlBatchTypeAgent = null;
    target.tvBatchTypeAgent = null;
    target.ivBatchTypeAgent = null;
    target.llBatch = null;
    target.tvBatch = null;
    target.llProductLevel = null;
    target.tvProductLevel = null;
    target.llBoardNumber = null;
    target.tvBoardNumber = null;
    target.llCreateUser = null;
    target.tvCreateUser = null;
    // The nulling follows the same order as the constructor's lookups. This makes it easy to check
    // the two lists against each other line by line.
    target.llSellType = null;
    target.rrlSellTypeAll = null;
    target.tvSellTypeAll = null;
    target.ivSellTypeAll = null;
    target.rrlSellTypeSellOrder = null;
    target.tvSellTypeSellOrder = null;
    target.ivSellTypeSellOrder = null;
    target.rrlSellTypeReturnOrder = null;
    target.tvSellTypeReturnOrder = null;
    target.ivSellTypeReturnOrder = null;
    target.ll_amount_range = null;
    target.et_min_amount = null;
    target.et_max_amount = null;
    target.tvReset = null;
    target.tvConfirm = null;
    target.ll_group_by_level = null;
    // After this line the activity holds none of the bound views. Code in the activity that still
    // reads these fields will see null.
    target.si_group_by_level = null;
  }
}
