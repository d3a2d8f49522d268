/*
 * Connects each view field of AccountLogHomeActivity to the view with the matching id inside a
 * source view, and clears those fields again on unbind. The one-argument constructor uses the
 * activity's window decor view as that source.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class AccountLogHomeActivity_ViewBinding implements Unbinder {
  private AccountLogHomeActivity target;

  public AccountLogHomeActivity_ViewBinding(AccountLogHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountLogHomeActivity_ViewBinding(AccountLogHomeActivity target, View source) {
    this.target = target;

    // findRequiredView fails on a missing id and names the field in its message; content_view is
    // the only field kept as a plain View.
    target.content_view = Utils.findRequiredView(source, R.id.content_view, "field 'content_view'");
    // The AsType variant also casts the found view to the given class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_return = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tv_return'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_amount_rest = Utils.findRequiredViewAsType(source, R.id.tv_amount_rest, "field 'tv_amount_rest'", TextView.class);
    target.tv_amount_init = Utils.findRequiredViewAsType(source, R.id.tv_amount_init, "field 'tv_amount_init'", TextView.class);
    target.tv_amount_get = Utils.findRequiredViewAsType(source, R.id.tv_amount_get, "field 'tv_amount_get'", TextView.class);
    target.tv_amount_pay = Utils.findRequiredViewAsType(source, R.id.tv_amount_pay, "field 'tv_amount_pay'", TextView.class);
    target.tv_duration_select = Utils.findRequiredViewAsType(source, R.id.tv_duration_select, "field 'tv_duration_select'", TextView.class);
    target.lv_account_log_home_group = Utils.findRequiredViewAsType(source, R.id.lv_account_log_home_group, "field 'lv_account_log_home_group'", ListView.class);
    target.tv_log_add = Utils.findRequiredViewAsType(source, R.id.tv_log_add, "field 'tv_log_add'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountLogHomeActivity target = this.target;
    // A second unbind is rejected, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.content_view = null;
    target.tv_title = null;
    target.tv_return = null;
    target.iv_search = null;
    target.tv_amount_rest = null;
    target.tv_amount_init = null;
    target.tv_amount_get = null;
    target.tv_amount_pay = null;
    target.tv_duration_select = null;
    target.lv_account_log_home_group = null;
    target.tv_log_add = null;
  }
}
