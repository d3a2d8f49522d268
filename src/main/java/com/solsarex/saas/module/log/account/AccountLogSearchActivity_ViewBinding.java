/*
 * Connects each view field of AccountLogSearchActivity to the view with the matching id in a
 * source view, and clears those fields on unbind. The one-argument constructor looks the views up
 * in the window decor view.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class AccountLogSearchActivity_ViewBinding implements Unbinder {
  private AccountLogSearchActivity target;

  public AccountLogSearchActivity_ViewBinding(AccountLogSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountLogSearchActivity_ViewBinding(AccountLogSearchActivity target, View source) {
    this.target = target;

    // toolbar_save is looked up with the imported com.dralelin.common.R; the other ids use the fully
    // qualified com.solsarex.saas.R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Each lookup fails on a missing id or on a view of the wrong class, and names the field in
    // its message.
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_payment = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_payment, "field 'ti_payment'", TextItem.class);
    target.ti_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_creater, "field 'ti_creater'", TextItem.class);
    target.ti_deal_user = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_deal_user, "field 'ti_deal_user'", TextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    AccountLogSearchActivity target = this.target;
    // unbind may run once; after that, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to its views, and the fields stay
    // null afterwards.
    target.toolbar_save = null;
    target.ti_shop = null;
    target.ti_payment = null;
    target.ti_creater = null;
    target.ti_deal_user = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.et_order_no = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
