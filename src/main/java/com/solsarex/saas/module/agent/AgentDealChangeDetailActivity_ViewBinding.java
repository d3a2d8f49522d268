/*
 * Looks up the views of a detail screen's layout by id and stores each one in a field of the
 * target activity, then clears those fields when unbound. It works with ButterKnife's Unbinder
 * interface: the constructor does all lookups at once, and unbind reverses them exactly once. The
 * held target reference is the only state shared between the two steps, and unbind may run only
 * after construction.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.bill.Bill_Agent;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AgentDealChangeDetailActivity_ViewBinding implements Unbinder {
  private AgentDealChangeDetailActivity target;

  /**
   * Convenience form that uses the activity's window decor view as the root, so the activity's
   * content view must already be set or the lookups fail.
   */
  public AgentDealChangeDetailActivity_ViewBinding(AgentDealChangeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from source, or the view there is not of the
   * given class, Utils throws, and the quoted field name appears in its error message.
   */
  public AgentDealChangeDetailActivity_ViewBinding(AgentDealChangeDetailActivity target,
      View source) {
    this.target = target;

    target.et_order_no = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_owner = Utils.findRequiredViewAsType(source, R.id.ti_owner, "field 'ti_owner'", TextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.et_batch = Utils.findRequiredViewAsType(source, R.id.et_batch, "field 'et_batch'", EditTextItem.class);
    target.et_container_no = Utils.findRequiredViewAsType(source, R.id.et_container_no, "field 'et_container_no'", EditTextItem.class);
    // The field name does not match its id here; renaming the et_carcode id in the layout means
    // changing this line, not the field.
    target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.et_carcode, "field 'etCarNumber'", EditTextItem.class);
    target.sv_cabinet = Utils.findRequiredViewAsType(source, R.id.sv_cabinet, "field 'sv_cabinet'", SwitchItem.class);
    target.et_commission = Utils.findRequiredViewAsType(source, R.id.et_commission, "field 'et_commission'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ll_detail_product = Utils.findRequiredViewAsType(source, R.id.ll_detail_product, "field 'll_detail_product'", LinearLayout.class);
    target.view_cat_product = Utils.findRequiredViewAsType(source, R.id.view_cat_product, "field 'view_cat_product'", Cat.class);
    target.lv_product = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.view_bill_m_n = Utils.findRequiredViewAsType(source, R.id.view_bill_m_n, "field 'view_bill_m_n'", Bill_Agent.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.tv_action_public = Utils.findRequiredViewAsType(source, R.id.tv_action_public, "field 'tv_action_public'", TextView.class);
  }

  @Override
  public void unbind() {
    AgentDealChangeDetailActivity target = this.target;
    // Guards against a second unbind, since the target reference is gone after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields makes any repeat call fail at the check
    // above instead of touching the activity again.
    this.target = null;

    target.et_order_no = null;
    target.et_creater = null;
    target.ti_owner = null;
    target.ti_warehouse = null;
    target.et_batch = null;
    target.et_container_no = null;
    target.etCarNumber = null;
    target.sv_cabinet = null;
    target.et_commission = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.ll_detail_product = null;
    target.view_cat_product = null;
    target.lv_product = null;
    target.view_bill_m_n = null;
    target.tv_sum = null;
    target.tv_action_public = null;
  }
}
