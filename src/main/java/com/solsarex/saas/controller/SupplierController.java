/*
 * Requests the paged opening-period list for one customer or one supplier through BasicsBusiness
 * as a GET, using the Context given at construction, and returns nothing.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BasicsBusiness;

public class SupplierController {

    private Context mContext;

    public SupplierController(Context context) {
        mContext = context;
    }

    /**
     * 客户期初列表
     */
    public void getCustomInitList(int start, int limit, String file_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        // The same file_id argument is sent as custom_id here and as supplier_id in
        // getSupplierInitList. It is put without an emptiness check.
        requestParams.put("custom_id", file_id);
        new BasicsBusiness(R.string.custom_init_list, requestParams,HttpType.Get).excute(mContext);

    }

    /**
     * 供应商期初列表
     */
    public void getSupplierInitList(int start, int limit, String file_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("start", start);
        requestParams.put("limit", limit);
        requestParams.put("supplier_id", file_id);
        // Differs from getCustomInitList only in the resource id and the key that carries file_id.
        new BasicsBusiness(R.string.supplier_init_list, requestParams,HttpType.Get).excute(mContext);

    }
}
