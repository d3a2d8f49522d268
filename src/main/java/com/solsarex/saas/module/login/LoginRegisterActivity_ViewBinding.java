/*
 * Connects a LoginRegisterActivity to the views of its layout using ButterKnife helpers. The
 * constructor looks up each required view by resource id and stores it in the matching activity
 * field. For six clickable views it also installs a debouncing listener that forwards to the
 * activity's single onClick(View), and keeps each of those views in a private field. unbind later
 * uses those references to detach the listeners. unbind may run only once after construction: it
 * clears every field the constructor filled and removes the listeners, and a second call throws.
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

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled; it becomes null in unbind, which is how a repeated
   * unbind is detected.
   */
  private LoginRegisterActivity target;

  /**
   * Each view* field holds a view that received a click listener, kept only so unbind can reset
   * that listener to null; views bound without a listener need no such reference.
   */
  private View viewGetCode;

  private View viewGetCodeAgain;

  private View viewNext;

  private View viewVersion;

  private View viewRegister;

  private View viewLand;

  /**
   * Uses the window's decor view as the search root, so every id must be found somewhere in the
   * activity's full view hierarchy; if the content has not been set yet, the required lookups
   * throw.
   */
  public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom and stop at the first failure. findRequiredViewAsType and
   * findRequiredView throw if the id is absent, and castView throws if the view is not of the
   * requested class; the quoted description names the field in the error message. Fields assigned
   * before a failure stay set.
   */
  public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: fetched untyped, cast for the activity field, then kept for
    // listener setup.
    View view;
    // The two toolbar ids come from the common module's R class, while the rest come from the
    // app's own R; all are searched in the same source hierarchy.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_login_register_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_register_phone, "field 'tv_login_register_phone'", TextView.class);
    target.tv_login_register_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_register_code, "field 'tv_login_register_code'", TextView.class);
    target.tv_login_register_data = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_register_data, "field 'tv_login_register_data'", TextView.class);
    target.tv_login_register_complete = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_register_complete, "field 'tv_login_register_complete'", TextView.class);
    target.ll_login_register_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_register_phone, "field 'll_login_register_phone'", LinearLayout.class);
    target.et_login_register_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_register_account, "field 'et_login_register_account'", EditText.class);
    // The description names both the field and onClick because this one lookup serves both the
    // field binding and the click binding.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_register_get_code, "field 'tv_login_register_get_code' and method 'onClick'");
    target.tv_login_register_get_code = Utils.castView(view, com.solsarex.saas.R.id.tv_login_register_get_code, "field 'tv_login_register_get_code'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread has
    // finished handling the previous one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same onClick, which receives the clicked view so it can
        // tell which button was pressed.
        target.onClick(v);
      }
    });
    target.ll_login_register_message = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_register_message, "field 'll_login_register_message'", LinearLayout.class);
    target.et_login_register_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_register_code, "field 'et_login_register_code'", EditText.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_register_get_code_again, "field 'tv_login_register_get_code_again' and method 'onClick'");
    target.tv_login_register_get_code_again = Utils.castView(view, com.solsarex.saas.R.id.tv_login_register_get_code_again, "field 'tv_login_register_get_code_again'", TextView.class);
    viewGetCodeAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_register_next, "field 'tv_login_register_next' and method 'onClick'");
    target.tv_login_register_next = Utils.castView(view, com.solsarex.saas.R.id.tv_login_register_next, "field 'tv_login_register_next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_login_register_data = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_register_data, "field 'll_login_register_data'", LinearLayout.class);
    target.et_login_register_company = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_register_company, "field 'et_login_register_company'", EditText.class);
    target.et_login_register_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_register_name, "field 'et_login_register_name'", EditText.class);
    target.et_login_register_password = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_register_password, "field 'et_login_register_password'", EditText.class);
    target.et_login_register_password_comfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_register_password_comfirm, "field 'et_login_register_password_comfirm'", EditText.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_register_version, "field 'tv_login_register_version' and method 'onClick'");
    target.tv_login_register_version = Utils.castView(view, com.solsarex.saas.R.id.tv_login_register_version, "field 'tv_login_register_version'", TextView.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The resource id and field name differ here: the view with id tv_login_forget_comfirm is
    // stored in tv_login_register, and error messages use the field name.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_forget_comfirm, "field 'tv_login_register' and method 'onClick'");
    target.tv_login_register = Utils.castView(view, com.solsarex.saas.R.id.tv_login_forget_comfirm, "field 'tv_login_register'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_login_register_complete = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_register_complete, "field 'll_login_register_complete'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_login_register_land, "field 'tv_login_register_land' and method 'onClick'");
    target.tv_login_register_land = Utils.castView(view, com.solsarex.saas.R.id.tv_login_register_land, "field 'tv_login_register_land'", TextView.class);
    viewLand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the activity's bound fields and detaches the click listeners so the views and activity
   * can be released independently.
   */
  @Override
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // Because target is nulled right after this check, any second call fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer references the views once unbound.
    target.toolbar_back = null;
    target.toolbar_save = null;
    target.tv_login_register_phone = null;
    target.tv_login_register_code = null;
    target.tv_login_register_data = null;
    target.tv_login_register_complete = null;
    target.ll_login_register_phone = null;
    target.et_login_register_account = null;
    target.tv_login_register_get_code = null;
    target.ll_login_register_message = null;
    target.et_login_register_code = null;
    target.tv_login_register_get_code_again = null;
    target.tv_login_register_next = null;
    target.ll_login_register_data = null;
    target.et_login_register_company = null;
    target.et_login_register_name = null;
    target.et_login_register_password = null;
    target.et_login_register_password_comfirm = null;
    target.tv_login_register_version = null;
    target.tv_login_register = null;
    target.ll_login_register_complete = null;
    target.tv_login_register_land = null;

    // Each anonymous listener captures target, so a view that outlived the binding would otherwise
    // keep the activity reachable; the private view fields are then dropped as well.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewGetCodeAgain.setOnClickListener(null);
    viewGetCodeAgain = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewLand.setOnClickListener(null);
    viewLand = null;
  }
}
