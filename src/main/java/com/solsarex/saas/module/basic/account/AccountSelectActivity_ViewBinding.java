/*
 * Connects the four view fields of AccountSelectActivity to the inflated layout by id and clears
 * them again in unbind.
 */
package com.solsarex.saas.module.basic.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AccountSelectActivity_ViewBinding implements Unbinder {
  private AccountSelectActivity target;

  public AccountSelectActivity_ViewBinding(AccountSelectActivity target) {
    // With no explicit root, lookups search the whole window from its decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSelectActivity_ViewBinding(AccountSelectActivity target, View source) {
    this.target = target;

    // toolbar_save resolves through the common module's R and the rest through
    // com.solsarex.saas.R. findRequiredViewAsType throws if a view is missing or is of another
    // type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_account_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_account_home, "field 'lv_account_home'", ListView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public void unbind() {
    AccountSelectActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_account_home = null;
    target.rl_search = null;
    target.et_search = null;
  }
}
