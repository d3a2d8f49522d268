/*
 * Attaches and detaches the two view fields of AccountTypeSelectActivity.
 */
package com.solsarex.saas.module.basic.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

/**
 * Binds two views. toolbar_save comes from the common module's R, and the list from
 * com.solsarex.saas.R.
 */
public class AccountTypeSelectActivity_ViewBinding implements Unbinder {
  private AccountTypeSelectActivity target;

  public AccountTypeSelectActivity_ViewBinding(AccountTypeSelectActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountTypeSelectActivity_ViewBinding(AccountTypeSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the field name in its message, if either view is absent
    // or not of the declared type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_account_type_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_account_type_select, "field 'lv_account_type_select'", ListView.class);
  }

  @Override
  public void unbind() {
    AccountTypeSelectActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_account_type_select = null;
  }
}
