/*
 * Connects the view fields of LoginCompanyCreatActivity to their views with ButterKnife and clears
 * them again. The constructor looks up each view by id and stores it in the matching field of the
 * target. unbind later nulls every one of those fields and may be called only once per instance.
 */
package com.solsarex.saas.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class LoginCompanyCreatActivity_ViewBinding implements Unbinder {
/**
 * Stays set until unbind runs, and a null value marks the bindings as cleared.
 */
private LoginCompanyCreatActivity target;

public LoginCompanyCreatActivity_ViewBinding(LoginCompanyCreatActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
}

public LoginCompanyCreatActivity_ViewBinding(LoginCompanyCreatActivity target, View source) {
    this.target = target;

    // The two toolbar ids come from the com.dralelin.common R class and the screen's own ids from the
    // app's R. Each lookup throws if the view is missing or has another type, and names the field
    // in the message.
    target.toolbar_back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_login_company_create_complete = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_company_create_complete, "field 'tv_login_company_create_complete'", TextView.class);
    target.ll_login_company_create_data = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_company_create_data, "field 'll_login_company_create_data'", LinearLayout.class);
    target.et_login_company_create_company = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_company_create_company, "field 'et_login_company_create_company'", EditText.class);
    target.et_login_company_create_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_login_company_create_name, "field 'et_login_company_create_name'", EditText.class);
    target.tv_login_company_create_version = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_company_create_version, "field 'tv_login_company_create_version'", TextView.class);
    target.cb_login_company_create_agree = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.cb_login_company_create_agree, "field 'cb_login_company_create_agree'", CheckBox.class);
    target.tv_login_company_create_comfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_company_create_comfirm, "field 'tv_login_company_create_comfirm'", TextView.class);
    target.ll_login_company_create_compelete = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_login_company_create_compelete, "field 'll_login_company_create_compelete'", LinearLayout.class);
    target.tv_login_company_create_land = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_login_company_create_land, "field 'tv_login_company_create_land'", TextView.class);
}

@Override
public void unbind() {
    LoginCompanyCreatActivity target = this.target;
    // Makes a second unbind fail: the first call sets target to null, so the next call sees null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the instance no longer holds the activity, even while its
    // fields are being nulled.
    this.target = null;

    // Nulling each field drops the activity's references to the views, and every field set in the
    // constructor is cleared here.
    target.toolbar_back = null;
    target.toolbar_save = null;
    target.tv_login_company_create_complete = null;
    target.ll_login_company_create_data = null;
    target.et_login_company_create_company = null;
    target.et_login_company_create_name = null;
    target.tv_login_company_create_version = null;
    target.cb_login_company_create_agree = null;
    target.tv_login_company_create_comfirm = null;
    target.ll_login_company_create_compelete = null;
    target.tv_login_company_create_land = null;
}
}
