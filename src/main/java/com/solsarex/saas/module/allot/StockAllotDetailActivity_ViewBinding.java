/*
 * Finds each view of the allot detail screen under a root view and stores it in the matching field
 * of a StockAllotDetailActivity, then nulls those fields again in unbind. The one-argument
 * constructor takes the activity window's decor view as the root and passes it to the two-argument
 * constructor, which does the lookups. Each instance binds one activity and can be unbound once.
 */
package com.solsarex.saas.module.allot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.bill.BillMN;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

public class StockAllotDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets this to null, so a second unbind call fails.
   */
  private StockAllotDetailActivity target;

  public StockAllotDetailActivity_ViewBinding(StockAllotDetailActivity target) {
    // The decor view is the root of the whole window, so both the toolbar ids and the screen's own
    // ids can be found under it. The activity must already have its content view set, or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public StockAllotDetailActivity_ViewBinding(StockAllotDetailActivity target, View source) {
    this.target = target;

    // This id comes from the com.dralelin.common R class, unlike the rest, so the toolbar layout must
    // keep it under that module.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Each required lookup throws if the id is absent or the view has another type. The first
    // failure stops the constructor and leaves the fields after it unset.
    target.tv_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'iv_revoke'", ImageView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_creater, "field 'et_creater'", EditTextItem.class);
    target.ti_store_out = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store_out, "field 'ti_store_out'", TextItem.class);
    target.ti_store_in = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_store_in, "field 'ti_store_in'", TextItem.class);
    target.view_cat = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_cat, "field 'view_cat'", Cat.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", MyListView.class);
    target.view_bill_m_n = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_bill_m_n, "field 'view_bill_m_n'", BillMN.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ll_tab = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
    target.tv_other_fee_total = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_other_fee_total, "field 'tv_other_fee_total'", TextView.class);
    target.tv_other_fee_add = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_other_fee_add, "field 'tv_other_fee_add'", TextView.class);
  }

  @Override
  public void unbind() {
    StockAllotDetailActivity target = this.target;
    // This catches a repeated unbind instead of silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so this instance can no longer reach
    // the activity.
    this.target = null;

    // Dropping these references lets the views be garbage collected with the activity. After this,
    // the activity must not touch any of these fields.
    target.toolbar_save = null;
    target.tv_state = null;
    target.iv_revoke = null;
    target.et_order_no = null;
    target.et_creater = null;
    target.ti_store_out = null;
    target.ti_store_in = null;
    target.view_cat = null;
    target.lv_product = null;
    target.view_bill_m_n = null;
    target.ti_tdate = null;
    target.ti_account = null;
    target.et_note = null;
    target.ll_tab = null;
    target.tv_other_fee_total = null;
    target.tv_other_fee_add = null;
  }
}
