/*
 * Looks up each view of AccountDetailActivity by id and assigns it to the matching field, then
 * clears those fields on unbind. Lookup goes through ButterKnife's findRequiredViewAsType, which
 * throws if a view is missing or has another type, so the layout must hold every id listed here.
 * toolbar_save is resolved through the shared library's R, the rest through the app's R.
 */
package com.solsarex.saas.module.basic.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  private AccountDetailActivity target;

  public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
    // Without an explicit source the whole decor view is searched, so the activity's content view
    // must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is kept only so that unbind can clear the same fields later.
   */
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_init = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_init, "field 'et_init'", EditTextItem.class);
    target.et_bank = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_bank, "field 'et_bank'", EditTextItem.class);
    target.et_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account, "field 'et_account'", EditTextItem.class);
    target.et_user = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_user, "field 'et_user'", EditTextItem.class);
    target.et_handling_rate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_handling_rate, "field 'et_handling_rate'", EditText.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ti_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_type, "field 'ti_type'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountDetailActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_name = null;
    target.et_init = null;
    target.et_bank = null;
    target.et_account = null;
    target.et_user = null;
    target.et_handling_rate = null;
    target.et_order_no = null;
    target.et_note = null;
    target.ti_type = null;
    target.ti_shop = null;
    target.si_start = null;
    target.tv_delete = null;
  }
}
