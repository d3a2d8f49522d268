/*
 * Sends coupon list, status, delete, save and detail requests through CouponBusiness, each as a
 * Get built from RequestParams and run with the Context kept from construction. Callers page the
 * list with start and limit. A save copies every coupon field into the query.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.coupon.CouponBean;
import com.solsarex.saas.bussiness.CouponBusiness;
import com.solsarex.saas.util.UserInfoCRUD;

public class CouponController {
    private Context mContext;

    public CouponController(Context context) {
        mContext = context;
    }

    /**
     * status filters the list, and start with limit selects the page; all three are always sent.
     */
    public void getCouponList(String status, int start, int limit) {
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("start", start);
        params.put("limit", limit);
        CouponBusiness business = new CouponBusiness(R.string.coupon_get_list,params, HttpType.Get);
        business.excute(mContext);
    }

    public void setCouponStatus(String id, String status) {
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("id", id);
        // Status changes go out as a Get, with id and status as query parameters.
        CouponBusiness business = new CouponBusiness(R.string.coupon_set_status,params, HttpType.Get);
        business.excute(mContext);
    }

    public void deleteCoupon(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        CouponBusiness business = new CouponBusiness(R.string.coupon_delete,params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveCoupon(CouponBean couponBean) {
        RequestParams params = new RequestParams();
        params.put("id", couponBean.getId());
        // company_id is taken from UserInfoCRUD rather than the bean, so the saved coupon carries
        // the stored user's company.
        params.put("company_id", UserInfoCRUD.getmCompanyId());
        params.put("amount", couponBean.getAmount());
        params.put("for_first", couponBean.getFor_first());
        params.put("title", couponBean.getTitle());
        params.put("status", couponBean.getStatus());
        params.put("use_amount", couponBean.getUse_amount());
        params.put("total_amount", couponBean.getTotal_amount());
        params.put("pick_max", couponBean.getPick_max());
        params.put("pick_start_time", couponBean.getPick_start_time());
        params.put("pick_end_time", couponBean.getPick_end_time());
        // Both the day count and the fixed use window are sent, whatever expire_type holds.
        params.put("expire_type", couponBean.getExpire_type());
        params.put("expire_day", couponBean.getExpire_day());
        params.put("use_start_time", couponBean.getUse_start_time());
        params.put("use_end_time", couponBean.getUse_end_time());
        params.put("total_count", couponBean.getTotal_count());
        // The whole coupon is sent as a Get query, not as a Post body.
        CouponBusiness business = new CouponBusiness(R.string.coupon_save,params, HttpType.Get);
        business.excute(mContext);
    }
    public void getCouponDetails(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Details are loaded by id from the coupon_edit endpoint.
        CouponBusiness business = new CouponBusiness(R.string.coupon_edit,params, HttpType.Get);
        business.excute(mContext);
    }
}
