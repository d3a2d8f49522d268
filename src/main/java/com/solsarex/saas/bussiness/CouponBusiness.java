/*
 * Parses coupon endpoint responses with Gson and posts them on the default EventBus, picking the
 * result class from the endpoint id in URLSource. Before posting, the list result is given the
 * status filter read back from the original request parameters. That way the posted list carries
 * the filter it was fetched with.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.coupon.CouponDetailsBean;
import com.solsarex.saas.bean.coupon.CouponListResultBean;
import com.solsarex.saas.event.CommonResultEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class CouponBusiness extends BaseBusiness {

    public CouponBusiness(int urlSource, RequestParams requestParams, HttpType httpType) {
        super(urlSource, requestParams, httpType);
    }
    public CouponBusiness(int urlSource, String target, HttpType httpType) {
        super(urlSource, target, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String strResult) {
        Gson gson = new Gson();
        // Shared by the three result-only cases; each one assigns it before posting.
        CommonResultEvent event;
        switch (URLSource){
            case R.string.coupon_get_list://优惠券列表
                CouponListResultBean couponListResultBean = gson.fromJson(strResult, CouponListResultBean.class);
                // The status is read from the request, not the response. The cast needs the stored
                // value to be a String or null.
                String status = (String) getParam(requestParams, "status");
                couponListResultBean.setStauts(status);
                EventBus.getDefault().post(couponListResultBean);
                break;
            case R.string.coupon_save://创建优惠券
                event = gson.fromJson(strResult, CommonResultEvent.class);
                // Only the save result is tagged here with its endpoint id. The set-status and
                // delete cases post their CommonResultEvent without setting a type.
                event.setType(R.string.coupon_save);
                EventBus.getDefault().post(event);
                break;
            case R.string.coupon_set_status://作废
                event = gson.fromJson(strResult, CommonResultEvent.class);
                EventBus.getDefault().post(event);
                break;
            case R.string.coupon_delete://删除优惠券
                event = gson.fromJson(strResult, CommonResultEvent.class);
                EventBus.getDefault().post(event);
                break;
            case R.string.coupon_edit://优惠券详情
                CouponDetailsBean couponDetailsBean = gson.fromJson(strResult, CouponDetailsBean.class);
                EventBus.getDefault().post(couponDetailsBean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String strResult, Throwable throwable) {

    }
}
