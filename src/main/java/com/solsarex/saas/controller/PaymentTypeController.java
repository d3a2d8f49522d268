/*
 * Sends the payment channel requests: a paged, filtered listing, plus detail, save, delete and
 * block. Each method builds its parameters, wraps them in a PaymentTypeBusiness with a string
 * resource id and an HTTP method, and calls excute with the stored Context. Saving takes a
 * RequestParams built by the caller.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.PaymentTypeBusiness;

public class PaymentTypeController {

    private Context mContext;

    public PaymentTypeController(Context context) {
        this.mContext = context;
    }

    public void getPaymentTypeList(int start, int limit, String state, String keyword, int type) {
        RequestParams params = new RequestParams();
        // Paging values become strings. keyword is always put, while state and type are filters
        // added only when set.
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        params.put("keyword", keyword);
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        // A type of 0 means no type filter. For example, getPaymentTypeList(0, 20, null, "", 0)
        // puts only start, limit and keyword.
        if (type != 0) {
            params.put("type", type);
        }
        new PaymentTypeBusiness(R.string.payment_type_index, params, HttpType.Get).excute(mContext);
    }

    /**
     * 删除支付渠道
     *
     * @param paymentTypeId
     */
    public void deletePaymentType(String paymentTypeId) {
        RequestParams params = new RequestParams();
        params.put("payment_type_id", paymentTypeId);

        new PaymentTypeBusiness(R.string.payment_type_delete, params, HttpType.Post).excute(mContext);
    }

    /**
     * 获取支付渠道详情
     *
     * @param paymentTypeId
     */
    public void getPaymentTypeDetail(String paymentTypeId) {
        RequestParams params = new RequestParams();
        params.put("payment_type_id", paymentTypeId);

        new PaymentTypeBusiness(R.string.payment_type_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     * The caller supplies the complete parameter set, so this method adds no keys and checks
     * nothing.
     */
    public void savePaymentTypeDetail(RequestParams requestParams) {

        new PaymentTypeBusiness(R.string.payment_type_save, requestParams, HttpType.Post).excute(mContext);
    }

    /**
     * 停用支付渠道
     *
     * @param paymentTypeId
     */
    public void blockPaymentType(String paymentTypeId) {
        RequestParams params = new RequestParams();
        params.put("payment_type_id", paymentTypeId);

        new PaymentTypeBusiness(R.string.payment_type_block, params, HttpType.Post).excute(mContext);
    }

}
