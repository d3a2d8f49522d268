/*
 * Sends the requests for supplier ledger data: the all-supplier balance table and one supplier's
 * entries, plus creating, reading and revoking a payment. Query calls copy their arguments into
 * RequestParams and run them through LogBusiness with the stored Context. The pay call instead
 * serializes its post object to a JSON string with Gson. No state is shared between calls except
 * that Context.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.LogBusiness;
import com.solsarex.saas.event.OwnerLogCoverSearch;
import com.solsarex.saas.event.OwnerLogHomeSearch;
import com.solsarex.saas.event.OwnerLogPayPost;

public class OwnerLogController {

    private Context mContext;

    public OwnerLogController(Context context) {
        this.mContext = context;
    }

    /**
     * 所有供应商往来表
     *
     * @param start  开始位置
     * @param limit  条数
     * @param search 搜索条件
     */
    public void getOwnerLogCover(int start, int limit, OwnerLogCoverSearch search) {
        RequestParams params = new RequestParams();
        // Paging values are turned into strings by concatenation before being put.
        params.put("start", start + "");
        params.put("limit", limit + "");
        // Each search field is taken straight from its getter with no check, so search must be
        // non-null; the same holds for getOwnerLogHome.
        params.put("keyword", search.getKeyword());
        params.put("type_id", search.getType_id());
        params.put("min_owed", search.getMin_owed());
        params.put("max_owed", search.getMax_owed());
        params.put("filter_owed", search.getFilter_owed());

        new LogBusiness(R.string.log_owner_index, params, HttpType.Get).excute(mContext);
    }


    /**
     * 供应商往来表
     *
     * @param start  开始位置
     * @param limit  条数
     * @param search 搜索条件
     */
    public void getOwnerLogHome(int start, int limit, OwnerLogHomeSearch search) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        // owner_id picks the supplier. The dates, the pay and owed filters, order number, creator
        // and account narrow that supplier's entries.
        params.put("owner_id", search.getOwner_id());
        params.put("begin_date", search.getBegin_date());
        params.put("end_date", search.getEnd_date());
        params.put("filter_pay", search.getFilter_pay());
        params.put("filter_owed", search.getFilter_owed());
        params.put("order_no", search.getOrder_no());
        params.put("create_user_id", search.getCreate_user_id());
        params.put("account_id", search.getAccount_id());

        new LogBusiness(R.string.log_owner_detail, params, HttpType.Get).excute(mContext);
    }


    /**
     * 供应商支付
     *
     * @param post 数据
     */
    public void payOwnerLog(OwnerLogPayPost post) {
        // The payment travels as one JSON string rather than form parameters, so the request body
        // follows how Gson serializes OwnerLogPayPost.
        Gson gson = new Gson();
        String json = gson.toJson(post);

        new LogBusiness(R.string.log_owner_pay, json, HttpType.Post).excute(mContext);
    }


    /**
     * 获取供应商支付详情
     *
     * @param id 付款单ID
     */
    public void getOwnerLogPayDetail(String id) {

        RequestParams params = new RequestParams();
        params.put("id", id);

        new LogBusiness(R.string.log_owner_pay_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     * 删除或取消支付
     *
     * @param id 付款单ID
     */
    public void revokeOwnerLogPay(String id) {

        // Revoking is a POST keyed by the same id used for the detail lookup.
        RequestParams params = new RequestParams();
        params.put("id", id);

        new LogBusiness(R.string.log_owner_pay_revoke, params, HttpType.Post).excute(mContext);
    }
}
