/*
 * Wires all eleven @BindView fields of CommonLogBorrowActivity to views under a root view and
 * nulls them again on unbind. Values are written straight into the activity's fields, so those
 * fields cannot be private. The binding keeps its activity in target until unbind, which may run
 * only once.
 */
package com.solsarex.saas.module.log.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CommonLogBorrowActivity_ViewBinding implements Unbinder {
  private CommonLogBorrowActivity target;

  public CommonLogBorrowActivity_ViewBinding(CommonLogBorrowActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CommonLogBorrowActivity_ViewBinding(CommonLogBorrowActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of the wrong type, so activity_log_borrow_detail
    // must supply every id. toolbar_save comes from the imported com.dralelin.common.R, and the rest
    // from the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_order, "field 'ti_order'", TextItem.class);
    target.ti_deal_user_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_deal_user_name, "field 'ti_deal_user_name'", TextItem.class);
    // et_pay and et_note are bound as EditTextItem and the other rows as TextItem; changing a
    // view's class in the layout makes its lookup throw.
    target.et_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay, "field 'et_pay'", EditTextItem.class);
    target.ti_borrow_user_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_borrow_user_name, "field 'ti_borrow_user_name'", TextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.tv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_revoke, "field 'tv_revoke'", TextView.class);
    target.iv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'iv_revoke'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonLogBorrowActivity target = this.target;
    // target is read and cleared before the fields are nulled, so a repeated unbind throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_order = null;
    target.ti_deal_user_name = null;
    target.et_pay = null;
    target.ti_borrow_user_name = null;
    target.ti_tdate = null;
    target.ti_shop = null;
    target.ti_account = null;
    target.et_note = null;
    target.tv_revoke = null;
    target.iv_revoke = null;
  }
}
