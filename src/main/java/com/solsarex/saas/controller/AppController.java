/*
 * Turns login, registration, company-creation and app-list actions into HTTP requests. Each public
 * method packs its arguments into RequestParams or a raw string, picks a string resource id and
 * GET or POST, wraps them in a LoginBusiness or AppBusiness, and calls excute with the stored
 * Context. The Context given to the constructor is the only shared state and is reused by every
 * call. No method returns a result; each only starts its request, and several first switch off the
 * progress dialog.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.AppBusiness;
import com.solsarex.saas.bussiness.LoginBusiness;
import com.solsarex.saas.util.EncryptUtil;

import java.util.List;

public class AppController {
    /**
     * Context handed to every excute call in this class; it is set once in the constructor and not
     * changed afterwards.
     */
    private Context mContext;

    public AppController(Context context) {
        mContext = context;
    }

    public void login(String phone,String password){
        RequestParams params=new RequestParams();
        // The salt from MakeSalt is used to encrypt the password and is then sent next to it under
        // "salt", so the request carries both the encrypted value and the salt it was made with;
        // the plain password is never put into the params.
        String salt = EncryptUtil.MakeSalt();
        String enPsw = EncryptUtil.PasswordEncryptUtil(password, salt);
        params.put("account", phone);
        params.put("password",enPsw);
        params.put("salt", salt);
        LoginBusiness business = new LoginBusiness(R.string.login,params, HttpType.Post);
        business.excute(mContext);
    }

    public void getCode(String phone){
        // The phone string itself is given to LoginBusiness as the request data, through its
        // String constructor rather than RequestParams; checkCode, Register and the reset methods
        // below pass caller-built strings the same way.
        LoginBusiness business = new LoginBusiness(R.string.login_code,phone, HttpType.Post);
        business.excute(mContext);
    }

    public void checkCode(String params){
        LoginBusiness business = new LoginBusiness(R.string.login_check_code,params, HttpType.Post);
        business.excute(mContext);
    }

    public void Register(String params){
        LoginBusiness business = new LoginBusiness(R.string.login_register,params,HttpType.Post);
        business.excute(mContext);
    }

    public void getResetCode(String params){
        LoginBusiness business = new LoginBusiness(R.string.login_reset_code,params,HttpType.Post);
        business.excute(mContext);
    }

    public void checkResetCode(String params){
        LoginBusiness business = new LoginBusiness(R.string.login_check_reset_code,params,HttpType.Post);
        business.excute(mContext);
    }

    public void resetPsw(String params){
        LoginBusiness business = new LoginBusiness(R.string.login_reset_psw,params,HttpType.Post);
        business.excute(mContext);
    }

    public void createCompany(String companyName, String mUserName, int version) {
        RequestParams params=new RequestParams();
        params.add("company_name",companyName);
        params.add("user_name",mUserName);
        // version is turned into text by concatenation, so 3 becomes "3", because add takes string
        // values.
        params.add("version",version+"");
        LoginBusiness business = new LoginBusiness(R.string.compangy_create,params,HttpType.Post);
        business.excute(mContext);
    }

    public void  getAllAppList(String marketId) {
        RequestParams params=new RequestParams();
        params.add("zsy_market_id",marketId);
        AppBusiness business = new AppBusiness(R.string.app_index,params,HttpType.Get);
        // The dialog flag is set before excute so it is already in place when the request starts;
        // methods without this call keep whatever default AppBusiness has.
        business.setShowProcessDialog(false);
        business.excute(mContext);
    }

    public void getHomeAppList() {
        RequestParams params=new RequestParams();
        AppBusiness business = new AppBusiness(R.string.app_home, params, HttpType.Get);
        business.setShowProcessDialog(false);
        business.excute(mContext);
    }

    public void getAppHomeTop(String start_date, String end_date) {
        RequestParams params=new RequestParams();
        params.put("start_date",start_date);
        params.put("end_date",end_date);
        AppBusiness business=new AppBusiness(R.string.app_top, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveHomeAppList(List<String> idList) {
        RequestParams params=new RequestParams();
        // The whole id list goes to RequestParams as one value under "app_list"; the request is
        // sent even when the list is empty.
        params.put("app_list",idList);
        AppBusiness business = new AppBusiness(R.string.app_home_save, params, HttpType.Post);
        business.excute(mContext);
    }

    public void saveIsShow(Boolean isShow) {
        RequestParams params = new RequestParams();
        // Maps the flag to "1" for true and "0" for false; the Boolean is unboxed in the if, so a
        // null argument throws NullPointerException before any request is made.
        String isShowStr = "0";
        if (isShow) {
            isShowStr = "1";
        }
        params.put("is_show", isShowStr);
        AppBusiness business = new AppBusiness(R.string.app_is_show, params, HttpType.Post);
        business.setShowProcessDialog(false);
        business.excute(mContext);

    }

    public void applyApp(String appId) {
        RequestParams params = new RequestParams();
        params.put("app_id", appId);
        AppBusiness business=new AppBusiness(R.string.app_apply, params, HttpType.Post);
        business.excute(mContext);
    }

    public void addAppToHome(String appId) {
        RequestParams params = new RequestParams();
        params.put("app_id", appId);
        AppBusiness business=new AppBusiness(R.string.app_add, params, HttpType.Post);
        business.setShowProcessDialog(false);
        business.excute(mContext);
    }

    public void getMultipleSearchList(String filter) {
        RequestParams params = new RequestParams();
        params.put("keyword", filter);
        AppBusiness business = new AppBusiness(R.string.app_search, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getFeatureSearchList(int start, int take, String filter) {
        RequestParams params = new RequestParams();
        // Paging values are sent as strings: start 20 with take 10 gives start=20 and limit=10.
        params.put("start", "" + start);
        params.put("limit", "" + take);
        // keyword is left out when filter is null or empty, so the search runs without a text
        // filter.
        if (!TextUtils.isEmpty(filter)) {
            params.put("keyword", filter);
        }
        AppBusiness business = new AppBusiness(R.string.app_feature_search, params, HttpType.Get);
        business.excute(mContext);
    }

    public void addAppSearch(String filter) {
        RequestParams params = new RequestParams();
        params.put("keyword", filter);
        AppBusiness business = new AppBusiness(R.string.app_add_search, params,HttpType.Post);
        business.excute(mContext);
    }

    public void getAppSearchHistory() {
        RequestParams params = new RequestParams();
        AppBusiness business = new AppBusiness(R.string.app_search_history, params,HttpType.Get);
        business.excute(mContext);
    }

    public void deleteSearchHistory() {
        RequestParams params = new RequestParams();
        AppBusiness business = new AppBusiness(R.string.app_delete_search_history, params,HttpType.Post);
        business.excute(mContext);
    }
}
