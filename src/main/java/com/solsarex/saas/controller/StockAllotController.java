/*
 * Drives stock allot orders: paged search, detail, save, modify, delete, revoke, a price-authority
 * check, and creating an allot from a buy id. List and single-order calls build RequestParams,
 * while save and modify send a JSON string body. That body is either serialized with Gson from an
 * AllotOrderSaveBody or passed in ready-made. Every method ends by creating a StockAllotBusiness
 * with a string resource id and HTTP method and calling excute with the stored Context.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.StockAllotBusiness;
import com.solsarex.saas.entity.AllotOrderSaveBody;

public class StockAllotController {
    private Context mContext;

    public StockAllotController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only start and limit are always sent; each other filter is added only when set, so a filter
     * left blank sends no key at all.
     */
    public void getStockAllotList(int start, int limit, int state, String in_warehouse_id, String out_warehouse_id, String order_no, String begin_date, String end_date) {
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", limit + "");
        // -1 stands for no state filter; e.g. state -1 omits the key, while state 2 sends state=2.
        if(state !=-1) {
            params.put("state", state + "");
        }
        if(!TextUtils.isEmpty(in_warehouse_id)) {
            params.put("in_warehouse_id", in_warehouse_id);
        }
        if(!TextUtils.isEmpty(out_warehouse_id)) {
            params.put("out_warehouse_id", out_warehouse_id);
        }
        if(!TextUtils.isEmpty(order_no)) {
            params.put("order_no", order_no);
        }
        // The date range is added only as a pair: with begin_date set but end_date empty, neither
        // is sent.
        if(!TextUtils.isEmpty(begin_date)&&!TextUtils.isEmpty(end_date)) {
            params.put("begin_date", begin_date);
            params.put("end_date", end_date);
        }
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_index, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    public void getStockAllotDetail(String allotId) {
        RequestParams params = new RequestParams();
        params.put("allot_id", allotId);
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_detail, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Serializes the whole body with Gson and posts the JSON text to the same save resource used
     * by the String overload below.
     */
    public void saveStockAllotDetail(AllotOrderSaveBody allotOrderSaveBody) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(allotOrderSaveBody);
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_save, jsonString, HttpType.Post);
        bussiness.excute(mContext);
    }

    /**
     * For callers that already hold the JSON text; it is posted unchanged.
     */
    public void saveStockAllotDetail(String allotOrderRequestBody) {
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_save, allotOrderRequestBody, HttpType.Post);
        bussiness.excute(mContext);
    }

    public void deleteStockAllot(String allotId) {
        RequestParams params = new RequestParams();
        params.put("allot_id", allotId);
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_delete, params, HttpType.Post);
        bussiness.excute(mContext);
    }

    public void revokeAllotDetail(String allotId) {
        RequestParams params = new RequestParams();
        params.put("allot_id", allotId);
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_revoke, params, HttpType.Post);
        bussiness.excute(mContext);
    }

    /**
     * Carries no parameters; the request differs from the others only by its resource id.
     */
    public void checkAllotPriceAuth() {
        RequestParams params = new RequestParams();
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_check, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    public void addStockAllot(String buyId) {
        RequestParams params = new RequestParams();
        params.put("buy_id", buyId);
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_add_buy, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Same Gson path as saveStockAllotDetail, but with the modify resource id.
     */
    public void modifyAllotOrder(AllotOrderSaveBody allotOrderSaveBody) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(allotOrderSaveBody);
        StockAllotBusiness bussiness = new StockAllotBusiness(R.string.stock_allot_modify, jsonString, HttpType.Post);
        bussiness.excute(mContext);
    }
}
