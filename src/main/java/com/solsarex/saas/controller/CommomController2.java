/*
 * Builds sign-in, verification-code, registration, password-reset and company-creation requests
 * and hands each to a new LoginBusiness, run with the Context given at construction. Some methods
 * assemble RequestParams here, while the rest pass a caller-built body string straight through.
 * Every request is a Post, and nothing is returned to the caller.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.LoginBusiness;
import com.solsarex.saas.util.EncryptUtil;

public class CommomController2 {
    private Context mContext;

    public CommomController2(Context context) {
        mContext = context;
    }

    public void login(String account, String password) {
        RequestParams params = new RequestParams();
        // A fresh salt is made on each call and sent with the salted password, so two logins with
        // the same password send different password values.
        String salt = EncryptUtil.MakeSalt();
        String psd = EncryptUtil.PasswordEncryptUtil(password, salt);
        params.put("type", "0");
        params.put("account", account);
        params.put("password", psd);
        params.put("salt", salt);
        LoginBusiness business = new LoginBusiness(R.string.login, params, HttpType.Post);
        business.excute(mContext);
    }

    public void loginSms(String account, String code) {
        RequestParams params = new RequestParams();
        // Shares the login endpoint with login() but sends type "1" and a code instead of a
        // password.
        params.put("type", "1");
        params.put("account", account);
        params.put("code", code);
        LoginBusiness business = new LoginBusiness(R.string.login, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getCode(String phoneNo) {
        // The phone number is passed to LoginBusiness as-is as the request body, not wrapped in
        // params.
        LoginBusiness business = new LoginBusiness(R.string.login_code, phoneNo, HttpType.Post);
        business.excute(mContext);
    }

    public void checkCode(String body) {
        LoginBusiness business = new LoginBusiness(R.string.login_check_code, body, HttpType.Post);
        business.excute(mContext);
    }

    public void Register(String body) {
        LoginBusiness business = new LoginBusiness(R.string.login_register, body, HttpType.Post);
        business.excute(mContext);
    }

    public void getResetCode(String body) {
        LoginBusiness business = new LoginBusiness(R.string.login_reset_code, body, HttpType.Post);
        business.excute(mContext);
    }

    public void checkResetCode(String body) {
        LoginBusiness business = new LoginBusiness(R.string.login_check_reset_code, body, HttpType.Post);
        business.excute(mContext);
    }

    public void resetPsw(String body) {
        LoginBusiness business = new LoginBusiness(R.string.login_reset_psw, body, HttpType.Post);
        business.excute(mContext);
    }

    public void createCompany(String name,String phone,int version) {
        RequestParams params = new RequestParams();
        params.add("company_name",name);
        params.add("user_name",phone);
        // version is turned into text by concatenation, so 3 becomes "3". add is used here rather
        // than put, but each key is added only once to a fresh params object.
        params.add("version",""+version);
        LoginBusiness business = new LoginBusiness(R.string.compangy_create, params, HttpType.Post);
        business.excute(mContext);
    }
}
