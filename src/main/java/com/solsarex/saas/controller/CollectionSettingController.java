/*
 * Reads and saves the store's collection account settings through CollectionSettingBussiness,
 * using the Context kept from the constructor.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.CollectionSettingBussiness;

public class CollectionSettingController {
    private Context mContext;

    public CollectionSettingController(Context context){
        mContext = context;
    }

    public void getStoreAccount(){
        // An empty string is used as the request data for the GET.
        CollectionSettingBussiness business = new CollectionSettingBussiness(R.string.get_store_account,"", HttpType.Get);
        business.excute(mContext);
    }

    public void saveStoreAccount(int account_id,int type){
        RequestParams params = new RequestParams();
        // account_id is sent under wechat_account_id and type under face_to_face_pay, both as
        // integers.
        params.put("wechat_account_id",account_id);
        params.put("face_to_face_pay",type);
        CollectionSettingBussiness business = new CollectionSettingBussiness(R.string.save_account,params,HttpType.Post);
        business.excute(mContext);
    }
}
