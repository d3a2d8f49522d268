/*
 * Binds the views of AgentLogPayActivity using Butter Knife. The two-argument constructor looks up
 * each view ID under a root view and assigns the result to a field on the activity. Each
 * findRequiredViewAsType call fails at once if the view is absent or has a different type, so the
 * layout must contain all fifteen IDs. unbind() releases those references. toolbar_save is
 * resolved through the imported common R class, while the other IDs are fully qualified to the
 * app's own R class.
 */
package com.solsarex.saas.module.log.agent;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AgentLogPayActivity_ViewBinding implements Unbinder {
  private AgentLogPayActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  public AgentLogPayActivity_ViewBinding(AgentLogPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is assigned here rather than by the activity itself. Because every lookup is
   * "required", a renamed or missing ID in the layout fails here with a message naming the field.
   * It does not fail later as a null field.
   */
  public AgentLogPayActivity_ViewBinding(AgentLogPayActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_owner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owner, "field 'et_owner'", EditTextItem.class);
    target.ti_container = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_container, "field 'ti_container'", TextItem.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.lv_other_fee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_other_fee, "field 'lv_other_fee'", MyListView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_add, "field 'tv_add'", TextView.class);
    target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", Button.class);
    target.ll_other_fee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_other_fee, "field 'll_other_fee'", LinearLayout.class);
    target.tv_total_other_fee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_total_other_fee, "field 'tv_total_other_fee'", TextView.class);
    target.tv_sell_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sell_amount, "field 'tv_sell_amount'", TextView.class);
    target.tv_owner_commission_amount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_owner_commission_amount, "field 'tv_owner_commission_amount'", TextView.class);
    target.et_pay_reduce = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay_reduce, "field 'et_pay_reduce'", EditTextItem.class);
    target.etNote = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'etNote'", EditTextItem.class);
    target.et_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay, "field 'et_pay'", EditTextItem.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally and the instance field cleared first, so the binding can be
    // unbound only once. A second call finds null and throws.
    AgentLogPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected even if the activity object outlives its
    // window.
    target.toolbar_save = null;
    target.et_order_no = null;
    target.et_owner = null;
    target.ti_container = null;
    target.lv_product = null;
    target.lv_other_fee = null;
    target.tv_add = null;
    target.bt_pay = null;
    target.ll_other_fee = null;
    target.tv_total_other_fee = null;
    target.tv_sell_amount = null;
    target.tv_owner_commission_amount = null;
    target.et_pay_reduce = null;
    target.etNote = null;
    target.et_pay = null;
  }
}
