/*
 * Issues user and company account requests: each public method builds optional RequestParams,
 * creates a UserBusiness with a string resource id, those params and an HttpType, then calls
 * excute with the Context kept since construction. No method returns a value or keeps state
 * between calls, so every call starts a fresh UserBusiness.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.UserBusiness;

public class UserController {

    /**
     * Kept for the controller's lifetime and handed to every excute call; a null context given to
     * the constructor is passed on unchanged.
     */
    private Context mContext;

    public UserController(Context context) {
        mContext = context;
    }


    public void getUserInfo(){
         // The cast gives the null argument the static type RequestParams, so this GET carries no
         // parameters.
         new UserBusiness(R.string.user_info,(RequestParams) null,HttpType.Get).excute(mContext);
    }

    public void getCompanyInfo(){
         new UserBusiness(R.string.compangy_info,(RequestParams) null,HttpType.Get).excute(mContext);
    }

    public void pswChange(String oPsw,String nPsw){
        RequestParams requestParams = new RequestParams();
        requestParams.put("old_password",oPsw);
        requestParams.put("new_password",nPsw);
        new UserBusiness(R.string.user_update_psw,requestParams,HttpType.Post).excute(mContext);
    }

    /**
     * Sends one caller-chosen key and value to the same resource as companyInfoSave, which instead
     * sends six fixed keys.
     */
    public void companyinfoSave(String key,String val){
        RequestParams requestParams = new RequestParams();
        requestParams.put(key,val);
        new UserBusiness(R.string.compangy_update,requestParams,HttpType.Post).excute(mContext);
    }

    public void companyInfoSave(String companyName, String linkTel, String companyProvinceId, String companyProvinceName, String companyAddress, String market_id){
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",companyName);
        requestParams.put("tel",linkTel);
        requestParams.put("area_id",companyProvinceId);
        requestParams.put("area_name",companyProvinceName);
        requestParams.put("address",companyAddress);
        requestParams.put("market_id",market_id);
        new UserBusiness(R.string.compangy_update,requestParams,HttpType.Post).excute(mContext);
    }

    public void userInfoSave(String key,String val){
        RequestParams requestParams = new RequestParams();
        requestParams.put(key,val);
        new UserBusiness(R.string.user_update,requestParams,HttpType.Post).excute(mContext);
    }

    public void unBind(){
        new UserBusiness(R.string.compangy_unbind,(RequestParams) null,HttpType.Post).excute(mContext);
    }
    public void userReportShare(){
        new UserBusiness(R.string.user_report_share,(RequestParams) null,HttpType.Get).excute(mContext);
    }

    public void sendMsg(String phone){
        RequestParams param = new RequestParams();
        param.put("phone",phone);
        // push is always sent as "1"; only the phone value changes from call to call.
        param.put("push","1");
        new UserBusiness(R.string.send_msg_code,param,HttpType.Post).excute(mContext);
    }
}
