/*
 * Runs a company-creation form in which the user enters a company name and a real name, picks one
 * of two editions in a dialog and ticks the agreement box before submitting through
 * CommomController2. The submit click sends the request, and the outcome comes back as a
 * CompanyCreatEvent on EventBus rather than as a return value. That event stores the user info and
 * the auth value, then swaps the form panel for the completion panel. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.solsarex.saas.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommomController2;
import com.solsarex.saas.event.CompanyCreatEvent;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.dialog.VersionDialog;

import de.greenrobot.event.EventBus;

@Deprecated
public class LoginCompanyCreatActivity extends BaseActivity implements View.OnClickListener {
private CommomController2 loginController;
private VersionDialog versionDialog;
/**
 * 0 means no edition has been chosen yet; only the version dialog callback sets it, and only to 1
 * or 2.
 */
private int version = 0;

@BindView(R.id.toolbar_save)
TextView toolbar_save;
@BindView(R.id.toolbar_back)
TextView toolbar_back;
@BindView(R.id.tv_login_company_create_complete)
TextView tv_login_company_create_complete;
@BindView(R.id.ll_login_company_create_data)
LinearLayout ll_login_company_create_data;
@BindView(R.id.et_login_company_create_company)
EditText et_login_company_create_company;
@BindView(R.id.et_login_company_create_name)
EditText et_login_company_create_name;
@BindView(R.id.tv_login_company_create_version)
TextView tv_login_company_create_version;
@BindView(R.id.cb_login_company_create_agree)
CheckBox cb_login_company_create_agree;
@BindView(R.id.tv_login_company_create_comfirm)
TextView tv_login_company_create_comfirm;
@BindView(R.id.ll_login_company_create_compelete)
LinearLayout ll_login_company_create_compelete;
@BindView(R.id.tv_login_company_create_land)
TextView tv_login_company_create_land;

/**
 * Reads the bound view fields, so they must already be set when this runs; all three views route
 * to this activity's onClick switch.
 */
private void inte() {
    loginController = new CommomController2(mContext);
    tv_login_company_create_comfirm.setOnClickListener(this);
    tv_login_company_create_version.setOnClickListener(this);
    tv_login_company_create_land.setOnClickListener(this);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The check keeps the activity from being registered with EventBus a second time.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
    }
    inte();
    toolbar_save.setVisibility(View.INVISIBLE);
    toolbar_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Stops events from reaching this activity once it is destroyed.
    EventBus.getDefault().unregister(this);
}

/**
 * EventBus calls this on the main thread for each posted CompanyCreatEvent; it saves the user data
 * and the auth value before changing the panels, so the completion view only appears after both
 * are stored.
 */
public void onEventMainThread(CompanyCreatEvent event) {
    UserInfoCRUD.userInfoInit(event);
    SpUtils.put("auth", event.getData().getAuth());
    tv_login_company_create_complete.setTextColor(Color.rgb(163, 230, 220));
    tv_login_company_create_complete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhen_que02, 0, 0);
    ll_login_company_create_data.setVisibility(View.GONE);
    ll_login_company_create_compelete.setVisibility(View.VISIBLE);
}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.tv_login_company_create_land:
            //跳转到登录页面
            startActivity(new Intent(mContext, LoginHomeActivity.class));
            break;
        case R.id.tv_login_company_create_comfirm:
            // The checks run in this order and the first failure shows its toast and leaves the
            // switch; the request goes out only when all four pass.
            if (TextUtils.isEmpty(et_login_company_create_company.getText().toString())) {
                ToastUtil.show("请填写公司名称");
                break;
            }
            if (TextUtils.isEmpty(et_login_company_create_name.getText().toString())) {
                ToastUtil.show("请填写真是姓名");
                break;
            }
            // Catches the case where the user never picked an edition in the dialog.
            if (version == 0) {
                ToastUtil.show("请选择版本");
                break;
            }
            if (!cb_login_company_create_agree.isChecked()) {
                ToastUtil.show("请同意《用户协议》");
                break;
            }
            // The result does not come back here; it arrives later through onEventMainThread.
            loginController.createCompany(et_login_company_create_company.getText().toString(), et_login_company_create_name.getText().toString(), version);
            break;
        case R.id.tv_login_company_create_version:
            // A new dialog is built on each click and given the current choice, so reopening it
            // starts from the previous selection.
            versionDialog = VersionDialog.newInstance(version);
            versionDialog.show(getFragmentManager(), "login_register");
            versionDialog.setOnClickListener(new VersionDialog.OnClickListener() {
                @Override
                public void onClick(View view, int code) {
                    // Codes other than 1 or 2 leave both the field and the label unchanged.
                    if (code == 1) {
                        //水果版
                        version = code;
                        tv_login_company_create_version.setText("水果版");
                    } else if (code == 2) {
                        //蔬菜版
                        version = code;
                        tv_login_company_create_version.setText("蔬菜版");
                    }
                }
            });
            break;
    }
}

@Override
public int getLayoutResource() {
    return R.layout.activity_login_company_create;
}
}
