/*
 * Finds the views of AccountListSelectActivity by id and assigns them to its fields, then clears
 * them on unbind. findRequiredViewAsType throws if an id is missing or the view has another type,
 * so the layout must contain every listed id. toolbar_save comes from the shared library's R and
 * the rest from the app's R.
 */
package com.solsarex.saas.module.basic.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class AccountListSelectActivity_ViewBinding implements Unbinder {
  private AccountListSelectActivity target;

  public AccountListSelectActivity_ViewBinding(AccountListSelectActivity target) {
    // Searching the decor view requires the content view to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AccountListSelectActivity_ViewBinding(AccountListSelectActivity target, View source) {
    this.target = target;

    target.toolbar_back = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.si_is_more = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_is_more, "field 'si_is_more'", SwitchItem.class);
    target.lv_account_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_account_home, "field 'lv_account_home'", ListView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_save, "field 'tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountListSelectActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_save = null;
    target.si_is_more = null;
    target.lv_account_home = null;
    target.tv_save = null;
  }
}
