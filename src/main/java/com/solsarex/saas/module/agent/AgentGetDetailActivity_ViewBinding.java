/*
 * Connects the agent detail screen's fields to the views in its layout and releases them again.
 * The constructor looks up each view under a root and stores it in the matching field on the
 * activity. unbind() later clears every field it set. The constructor must run before the activity
 * reads any of these fields, and unbind() may run only once.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.bill.Bill_Agent;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AgentGetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(); null afterwards, which is how a
   * second unbind() is detected.
   */
  private AgentGetDetailActivity target;

  /**
   * Uses the window's decor view as the root, so lookups search the whole window; the activity's
   * layout must already be set or every required lookup fails.
   */
  public AgentGetDetailActivity_ViewBinding(AgentGetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup result is cast to the declared class and written straight into the activity's
   * package-visible field.
   */
  public AgentGetDetailActivity_ViewBinding(AgentGetDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or the view has a different
    // type. Every field here must therefore exist in the layout with exactly this class. Ids come
    // from both com.dralelin.common.R and com.solsarex.saas.R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ll_detail_head = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_detail_head, "field 'll_detail_head'", LinearLayout.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_owner = Utils.findRequiredViewAsType(source, R.id.ti_owner, "field 'ti_owner'", TextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.et_batch = Utils.findRequiredViewAsType(source, R.id.et_batch, "field 'et_batch'", EditTextItem.class);
    target.et_container_no = Utils.findRequiredViewAsType(source, R.id.et_container_no, "field 'et_container_no'", EditTextItem.class);
    // The field name differs from the id here; the description string carries the field name, so a
    // missing-view error names etCarNumber rather than et_car_number.
    target.etCarNumber = Utils.findRequiredViewAsType(source, R.id.et_car_number, "field 'etCarNumber'", EditTextItem.class);
    target.sv_cabinet = Utils.findRequiredViewAsType(source, R.id.sv_cabinet, "field 'sv_cabinet'", SwitchItem.class);
    target.et_commission = Utils.findRequiredViewAsType(source, R.id.et_commission, "field 'et_commission'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ll_detail_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_detail_product, "field 'll_detail_product'", LinearLayout.class);
    target.view_cat_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_cat_product, "field 'view_cat_product'", Cat.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.view_bill_m_n = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_bill_m_n, "field 'view_bill_m_n'", Bill_Agent.class);
    target.ti_replenishment = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_replenishment, "field 'ti_replenishment'", TextItem.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads into a local and clears the field before nulling views, so any later call finds null
    // and throws instead of clearing twice.
    AgentGetDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field that the constructor set drops the activity's references to the view
    // tree; this list has to stay in step with the assignments above, or stale views stay
    // reachable.
    target.toolbar_save = null;
    target.ll_detail_head = null;
    target.tv_state = null;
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
    target.ti_replenishment = null;
    target.ll_tab = null;
    target.tv_sum = null;
  }
}
