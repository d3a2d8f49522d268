/*
 * Issues stock-check requests through CheckBusiness: a filtered, paged list, the detail of one
 * check, a save with a caller-built string body, and delete and revoke by check_id. Each call uses
 * the Context kept from the constructor.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.CheckBusiness;

public class CheckController {

    private Context mContext;

    public CheckController(Context context) {
        mContext = context;
    }

    public void getCheckList(int start, int take, int state, String warehouse_id, String order_no, String begin_date, String end_date) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + take);
        // -1 means no state filter; any other number, including 0, is sent as text, so 2 becomes
        // "2".
        if (state != -1) {
            params.put("state", "" + state);
        }
        if (!TextUtils.isEmpty(warehouse_id)) {
            params.put("warehouse_id", warehouse_id);
        }
        if (!TextUtils.isEmpty(order_no)) {
            params.put("order_no", order_no);
        }
        // The dates are sent only as a pair: if either one is empty, neither begin_date nor
        // end_date is sent, so a half-filled range is ignored.
        if (!TextUtils.isEmpty(begin_date) && !TextUtils.isEmpty(end_date)) {
            params.put("begin_date", begin_date);
            params.put("end_date", end_date);
        }
        CheckBusiness business = new CheckBusiness(R.string.stock_check_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getCheckDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("check_id", id);
        CheckBusiness business = new CheckBusiness(R.string.stock_check_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveCheckDetail(String checkDetail) {
        // checkDetail is already the full request body and is passed through unchanged.
        CheckBusiness business = new CheckBusiness(R.string.stock_check_save, checkDetail, HttpType.Post);
        business.excute(mContext);
    }

    public void deleteCheckDetail(String checkId) {
        RequestParams params = new RequestParams();
        params.put("check_id", checkId);
        CheckBusiness business = new CheckBusiness(R.string.stock_check_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void cancelCheck(String checkId) {
        RequestParams params=new RequestParams();
        params.put("check_id",checkId);
        CheckBusiness business = new CheckBusiness(R.string.stock_check_revoke, params, HttpType.Post);
        business.excute(mContext);
    }
}
