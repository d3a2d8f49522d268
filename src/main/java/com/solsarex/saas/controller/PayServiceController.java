/*
 * Sends requests for the subscription service: service and coupon lists, price totals, ordering,
 * the user's own services and stop notices. Most methods put their values into a RequestParams and
 * run it through PayServiceBusiness with the stored Context. order and total send the same
 * service, user count, month, coupon and order type keys, and order adds pay_type. wx alone skips
 * PayServiceBusiness and posts straight to the WeChat Pay unified-order endpoint through
 * HttpUtils.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dralelin.cancertool.Base.HttpType;
import com.dralelin.cancertool.Util.HttpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.PayServiceBusiness;
import com.solsarex.saas.event.pay.WxOrderEvent;
import com.solsarex.saas.util.ToastUtil;

import org.apache.http.Header;

public class PayServiceController {

    private Context mContext;

    public PayServiceController(Context context) {
        mContext = context;
    }

    /**
     * 获取服务列表
     */
    public void getServiceList() {
        // No keys are needed here, but an empty RequestParams is still passed to the business
        // object.
        RequestParams requestParams = new RequestParams();

        new PayServiceBusiness(R.string.service_serviceList, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 获取优惠券列表
     */
    public void getCouponList(int state) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("state", state);
        // Coupons are fetched with POST, filtered by the integer state.
        new PayServiceBusiness(R.string.service_CouponInfo, requestParams, HttpType.Post).excute(mContext);
    }

    /**
     * 订购
     */
    public void order(String serviceId, int userNumber, int month, String couponId, int payType, int orderType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("service_id", serviceId);//服务套餐Id
        requestParams.put("user_number", userNumber);//用户数
        requestParams.put("month", month);//时长
        // TextUtils.isEmpty is true for both null and the empty string, so coupon_id is always
        // sent. With couponId "c1" the key carries c1; with null or "" it carries an empty string.
        if (!TextUtils.isEmpty(couponId)) {
            requestParams.put("coupon_id", couponId);//优惠券Id
        } else {
            requestParams.put("coupon_id", "");//优惠券Id
        }
        requestParams.put("pay_type", payType);
        requestParams.put("order_type", orderType);
        new PayServiceBusiness(R.string.service_order, requestParams, HttpType.Post).excute(mContext);
    }

    /**
     * 我的服务列表
     */
    public void getService() {
        RequestParams requestParams = new RequestParams();
        new PayServiceBusiness(R.string.service_index, requestParams, HttpType.Get).excute(mContext);
    }

    /**
     * 停用信息
     */
    public void getServiceMessage() {
        RequestParams requestParams = new RequestParams();
        new PayServiceBusiness(R.string.service_close, requestParams, HttpType.Get).excute(mContext);
    }


    /**
     * 同步计算价格总金额
     */
    public void total(String serviceId, int userNumber, int month, String couponId, int orderType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("service_id", serviceId);//服务套餐Id
        requestParams.put("user_number", userNumber);//用户数
        requestParams.put("month", month);//时长
        // Uses the same coupon rule as order. total sends the same keys as order minus pay_type.
        if (!TextUtils.isEmpty(couponId)) {
            requestParams.put("coupon_id", couponId);//优惠券Id
        } else {
            requestParams.put("coupon_id", "");//优惠券Id
        }
        requestParams.put("order_type", orderType);
        new PayServiceBusiness(R.string.service_total, requestParams, HttpType.Post).excute(mContext);
    }

    /**
     * Copies the prepay fields from event's data into camelCase keys such as appId and prepayId.
     * event and getData() must be non-null, since getData() is called once for each key.
     */
    public void wx(WxOrderEvent event) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", event.getData().getAppid());
        requestParams.put("partnerId", event.getData().getPartnerid());
        requestParams.put("prepayId", event.getData().getPrepayid());
        requestParams.put("packageValue", event.getData().getPackage_value());
        requestParams.put("nonceStr", event.getData().getNoncestr());
        // The timestamp is turned into a string by concatenation before being put.
        requestParams.put("timeStamp", event.getData().getTimestamp() + "");
        requestParams.put("sign", event.getData().getSign());

        HttpUtils.post(mContext, "https://api.mch.weixin.qq.com/pay/unifiedorder", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // On success the raw response body is shown as a toast.
                ToastUtil.show(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

}
