/*
 * Parses successful responses for paid-service requests with Gson and posts each result on the
 * default EventBus. These cover the service list, activation, the renewal list and total, order
 * creation and coupons. The URLSource id picks the branch, and no branch stamps a type on its
 * event, so subscribers tell response kinds apart only by event class. Order creation is the only
 * branch that reads the request parameters, and it chooses the result class from pay_type.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.pay.CouponListEvent;
import com.solsarex.saas.event.pay.ServiceEvent;
import com.solsarex.saas.event.pay.ServiceListEvent;
import com.solsarex.saas.event.pay.ServiceMessageEvent;
import com.solsarex.saas.event.pay.TotalEvent;
import com.solsarex.saas.event.pay.WxOrderEvent;
import com.solsarex.saas.event.pay.ZhiFuBaoOrderEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 支付服务 业务逻辑 处理
 */
public class PayServiceBusiness extends BaseBusiness {

    public PayServiceBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public PayServiceBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        ServiceEvent serviceEvent;  //服务显示列表实体类
        ServiceMessageEvent serviceMessageEvent;    //交费后激活实体类
        ServiceListEvent serviceListEvent; //续费服务列表实体类
        TotalEvent totalEvent; //续费支付总金额
        CouponListEvent couponListEvent;

        // An id that matches no case reaches default and posts nothing.
        switch (URLSource) {
            case R.string.service_index: //开通服务显示列表
                serviceEvent = gson.fromJson(response, ServiceEvent.class);
                EventBus.getDefault().post(serviceEvent);
                break;

            case R.string.service_close: //交费后激活

                serviceMessageEvent = gson.fromJson(response, ServiceMessageEvent.class);
                EventBus.getDefault().post(serviceMessageEvent);
                break;

            //续费服务列表返回
            case R.string.service_serviceList:

                serviceListEvent = gson.fromJson(response, ServiceListEvent.class);
                EventBus.getDefault().post(serviceListEvent);
                break;

            // 续费服务总金额显示
            case R.string.service_total:

                totalEvent = gson.fromJson(response, TotalEvent.class);
                EventBus.getDefault().post(totalEvent);
                break;

            case R.string.service_order: //移动端操作开通服务关联订单创建接口
                // pay_type "1" 为支付宝，其余为微信
                if (getParam(requestParams, "pay_type").toString().equals("1")) {

                    // Both paths parse the same response body and only the target class differs,
                    // so the request's pay_type, not the response, decides which subscriber
                    // receives the order.
                    ZhiFuBaoOrderEvent zhiFuBaoOrderEvent = gson.fromJson(response, ZhiFuBaoOrderEvent.class);

                    EventBus.getDefault().post(zhiFuBaoOrderEvent);
                } else {

                    WxOrderEvent wxOrderEvent = gson.fromJson(response, WxOrderEvent.class);

                    EventBus.getDefault().post(wxOrderEvent);
                }
                break;

            case R.string.service_CouponInfo: //优惠券

                couponListEvent = gson.fromJson(response, CouponListEvent.class);
                EventBus.getDefault().post(couponListEvent);
                break;
            default:
                break;
        }
    }


    /**
     * Empty, so on failure no event is posted, and a screen waiting for, say, a TotalEvent gets no
     * reply.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
