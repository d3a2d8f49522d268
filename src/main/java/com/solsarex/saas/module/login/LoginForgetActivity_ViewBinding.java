/*
 * Finds the password-reset screen's views under a root view and stores them in the activity's
 * fields. Clicks on four of those views (get code, get code again, next, confirm) are sent to the
 * activity's single onClick, which has to tell them apart by view id. unbind undoes this: it nulls
 * every field and detaches the four listeners. It works once per binding, and a second call
 * throws.
 */
package com.solsarex.saas.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class LoginForgetActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; after that it is null, which unbind reads as "already
   * cleared".
   */
  private LoginForgetActivity target;

  /**
   * Only the views that get click listeners are kept here, so unbind can detach them later; views
   * bound only as fields need no handle.
   */
  private View getCodeViewRef;
  private View getCodeAgainViewRef;
  private View nextViewRef;
  private View comfirmViewRef;

  /**
   * Looks up views across the whole window, so the activity's layout must already be set; each
   * required lookup fails, quoting its description string, if an id is missing.
   */
  public LoginForgetActivity_ViewBinding(LoginForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginForgetActivity_ViewBinding(final LoginForgetActivity target, View source) {
    this.target = target;

    View view;
    // Both toolbar ids come from the common module's R class and the rest from the app's own R, so
    // the layout in use must contain ids from both resource sets.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.tv_login_forget_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_forget_phone, "field 'tv_login_forget_phone'", TextView.class);
    target.tv_login_forget_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_forget_code, "field 'tv_login_forget_code'", TextView.class);
    target.tv_login_forget_reset = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_forget_reset, "field 'tv_login_forget_reset'", TextView.class);
    target.ll_login_forget_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_forget_phone, "field 'll_login_forget_phone'", LinearLayout.class);
    target.et_login_forget_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_forget_account, "field 'et_login_forget_account'", EditText.class);
    // Each clickable view is fetched untyped first, so the same instance can be cast into the
    // field and also kept for listener removal; the description names both field and method, so a
    // missing id reports both.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_forget_get_code, "field 'tv_login_forget_get_code' and method 'onClick'");
    target.tv_login_forget_get_code = Utils.castView(view, com.solsarex.saas.R.id.tv_login_forget_get_code, "field 'tv_login_forget_get_code'", TextView.class);
    getCodeViewRef = view;
    // The debouncing listener suppresses rapid repeat clicks, so one quick double tap gives a
    // single onClick; it passes the clicked view itself, leaving the choice of action to the
    // activity's switch on id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_login_forget_message = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_forget_message, "field 'll_login_forget_message'", LinearLayout.class);
    target.et_login_forget_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_forget_code, "field 'et_login_forget_code'", EditText.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_forget_get_code_again, "field 'tv_login_forget_get_code_again' and method 'onClick'");
    target.tv_login_forget_get_code_again = Utils.castView(view, com.solsarex.saas.R.id.tv_login_forget_get_code_again, "field 'tv_login_forget_get_code_again'", TextView.class);
    getCodeAgainViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_forget_next, "field 'tv_login_forget_next' and method 'onClick'");
    target.tv_login_forget_next = Utils.castView(view, com.solsarex.saas.R.id.tv_login_forget_next, "field 'tv_login_forget_next'", TextView.class);
    nextViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_login_forget_reset = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_forget_reset, "field 'll_login_forget_reset'", LinearLayout.class);
    target.et_login_forget_password = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_forget_password, "field 'et_login_forget_password'", EditText.class);
    target.et_login_forget_password_comfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_forget_password_comfirm, "field 'et_login_forget_password_comfirm'", EditText.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_forget_comfirm, "field 'tv_login_forget_comfirm' and method 'onClick'");
    target.tv_login_forget_comfirm = Utils.castView(view, com.solsarex.saas.R.id.tv_login_forget_comfirm, "field 'tv_login_forget_comfirm'", TextView.class);
    comfirmViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginForgetActivity target = this.target;
    // A second unbind on the same binding throws here; this.target is cleared before any field is
    // touched, so the guard stays reliable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.toolbar_save = null;
    target.toolbar_back = null;
    target.tv_login_forget_phone = null;
    target.tv_login_forget_code = null;
    target.tv_login_forget_reset = null;
    target.ll_login_forget_phone = null;
    target.et_login_forget_account = null;
    target.tv_login_forget_get_code = null;
    target.ll_login_forget_message = null;
    target.et_login_forget_code = null;
    target.tv_login_forget_get_code_again = null;
    target.tv_login_forget_next = null;
    target.ll_login_forget_reset = null;
    target.et_login_forget_password = null;
    target.et_login_forget_password_comfirm = null;
    target.tv_login_forget_comfirm = null;

    // Removing each listener drops the anonymous class, and with it the reference to the activity,
    // so the view no longer keeps the activity reachable.
    getCodeViewRef.setOnClickListener(null);
    getCodeViewRef = null;
    getCodeAgainViewRef.setOnClickListener(null);
    getCodeAgainViewRef = null;
    nextViewRef.setOnClickListener(null);
    nextViewRef = null;
    comfirmViewRef.setOnClickListener(null);
    comfirmViewRef = null;
  }
}
