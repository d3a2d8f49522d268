/*
 * ButterKnife binding for SellReturnDetailActivity. It fills the activity's view fields for the
 * return detail screen: state and order number, creator, customer, store, account, date, note,
 * payment and reason rows, product, box and image lists, and the totals. The single-argument
 * constructor uses the window's decor view as the root; the two-argument form searches any given
 * view. Each lookup is a required lookup, so a view missing from the layout, or of the wrong type,
 * fails binding at construction. unbind sets every assigned field back to null and can only run
 * once.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.bill.BillMNPV_Red;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.PaySellReturnItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

public class SellReturnDetailActivity_ViewBinding implements Unbinder {
  private SellReturnDetailActivity target;

  public SellReturnDetailActivity_ViewBinding(SellReturnDetailActivity target) {
    // Delegates to the two-argument constructor with the decor view, so the layout must already be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields in place on the activity. It must run before the activity touches any of
   * these fields, or they are still null.
   */
  public SellReturnDetailActivity_ViewBinding(SellReturnDetailActivity target, View source) {
    this.target = target;

    // toolbar_save resolves against the common library's R imported at the top, while every other
    // id below is qualified with the app's own R. Moving the toolbar id between modules means
    // changing this import.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // view_state_no is bound as a plain View with no cast, so any view type with this id is
    // accepted.
    target.view_state_no = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_state_no, "field 'view_state_no'");
    target.tv_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    // EditTextItem, TextItem, PaySellReturnItem and Cat are app-specific view classes; the check
    // is against these exact types, so swapping the widget class in the layout breaks binding.
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_custom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom, "field 'ti_custom'", TextItem.class);
    target.ti_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store, "field 'ti_store'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.pi_sell_return = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.pi_sell_return, "field 'pi_sell_return'", PaySellReturnItem.class);
    target.ti_return_reason = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_return_reason, "field 'ti_return_reason'", TextItem.class);
    target.view_cat = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_cat, "field 'view_cat'", Cat.class);
    // Three RecyclerView fields are bound, for products, boxes and images; they are distinguished
    // only by id, so renaming an id in the layout must be matched here.
    target.rcyProduct = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcyProduct, "field 'rcyProduct'", RecyclerView.class);
    target.tv_box_add = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_box_add, "field 'tv_box_add'", TextView.class);
    target.rcy_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_box, "field 'rcy_box'", RecyclerView.class);
    // The bill summary view is bound as BillMNPV_Red, so the layout must declare that class for
    // this id.
    target.view_bill_m_n_p_v_red = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_bill_m_n_p_v_red, "field 'view_bill_m_n_p_v_red'", BillMNPV_Red.class);
    target.total_return_count = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.total_return_count, "field 'total_return_count'", TextView.class);
    target.total_return_weight = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.total_return_weight, "field 'total_return_weight'", TextView.class);
    target.total_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.total_amount, "field 'total_amount'", TextView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_total_amount_label = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_total_amount_label, "field 'tv_total_amount_label'", TextView.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.tv_image_label = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_image_label, "field 'tv_image_label'", TextView.class);
    target.rcy_image = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_image, "field 'rcy_image'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SellReturnDetailActivity target = this.target;
    // Guards against a second call: after the first unbind, target is null, and calling again
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the activity even if a
    // later line fails.
    this.target = null;

    // The order of clearing matches the order of binding. Adding a field means adding a line in
    // both the constructor and here.
    target.toolbar_save = null;
    target.view_state_no = null;
    target.tv_state = null;
    target.tv_order_no = null;
    target.et_creater = null;
    target.ti_custom = null;
    target.ti_store = null;
    target.ti_account = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.pi_sell_return = null;
    target.ti_return_reason = null;
    target.view_cat = null;
    target.rcyProduct = null;
    target.tv_box_add = null;
    target.rcy_box = null;
    target.view_bill_m_n_p_v_red = null;
    target.total_return_count = null;
    target.total_return_weight = null;
    target.total_amount = null;
    target.ll_tab = null;
    target.tv_total_amount_label = null;
    target.tv_sum = null;
    target.tv_image_label = null;
    target.rcy_image = null;
  }
}
