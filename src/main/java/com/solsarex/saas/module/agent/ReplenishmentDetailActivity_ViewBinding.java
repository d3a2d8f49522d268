/*
 * Binds the views of ReplenishmentDetailActivity using Butter Knife's internal Utils. The
 * constructor looks up each required view by id under the given root and assigns it to the
 * matching field of the activity, which the activity uses from onCreate onward. unbind clears the
 * same fields and can run only once.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.bill.Bill_Agent;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

/**
 * Each view field assigned here must be non-private in the activity, because it is written
 * directly from this class.
 */
public class ReplenishmentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ReplenishmentDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity when this runs.
   */
  public ReplenishmentDetailActivity_ViewBinding(ReplenishmentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails with an exception naming the field if the id is absent or the
   * view has another type, so every id below must exist in the layout.
   */
  public ReplenishmentDetailActivity_ViewBinding(ReplenishmentDetailActivity target, View source) {
    this.target = target;

    // This is the only id taken from the imported common-library R; the rest use the app's own R,
    // fully qualified.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_state, "field 'tv_state'", TextView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_warehouse = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_warehouse, "field 'ti_warehouse'", TextItem.class);
    target.ti_owner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_owner, "field 'ti_owner'", TextItem.class);
    target.et_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_batch, "field 'et_batch'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.view_cat = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_cat, "field 'view_cat'", Cat.class);
    target.view_bill_m_n = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_bill_m_n, "field 'view_bill_m_n'", Bill_Agent.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", ListView.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.ll_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_sum, "field 'll_sum'", LinearLayout.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplenishmentDetailActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so any later call hits the
    // check above.
    this.target = null;

    target.toolbar_save = null;
    target.tv_state = null;
    target.et_order_no = null;
    target.et_creater = null;
    target.ti_warehouse = null;
    target.ti_owner = null;
    target.et_batch = null;
    target.ti_tdate = null;
    target.et_note = null;
    target.view_cat = null;
    target.view_bill_m_n = null;
    target.lv_product = null;
    target.ll_tab = null;
    target.ll_sum = null;
    target.tv_sum = null;
  }
}
