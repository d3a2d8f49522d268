/*
 * Sends three GET requests through BuyerEasyShopBusiness with the Context kept from the
 * constructor: one with an empty string as data, one with a start and end date, and one with an
 * integer type.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BuyerEasyShopBusiness;

public class BuyerEasyShopController {

    private Context mContext;

    public BuyerEasyShopController(Context context){
        mContext = context;
    }

    public void storeIndex(){
        // An empty string is the request data here, which selects the String constructor while
        // sending nothing.
        BuyerEasyShopBusiness business = new BuyerEasyShopBusiness(R.string.store_index,"", HttpType.Get);
        business.excute(mContext);
    }

    public void storeData(String params1, String params2) {
        RequestParams params = new RequestParams();
        params.put("start_date", params1);
        // Both dates are passed exactly as given, with no check for null or empty values.
        params.put("end_date", params2);
        BuyerEasyShopBusiness business = new BuyerEasyShopBusiness(R.string.store_data,params,HttpType.Get);
        business.excute(mContext);
    }

    public void productData(int type) {
        RequestParams params = new RequestParams();
        params.put("type",type);
        BuyerEasyShopBusiness business = new BuyerEasyShopBusiness(R.string.get_product,params,HttpType.Get);
        business.excute(mContext);
    }
}
