/*
 * Maps successful responses for payment-method requests onto EventBus events. List and detail
 * parse into their own event classes. Save, block and delete share CommonResultEvent and are told
 * apart by the URLSource tag. Save and delete also carry the original request parameters on the
 * event.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.PaymentTypeDetailEvent;
import com.solsarex.saas.event.PaymentTypesEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 收付款模块 业务逻辑 处理
 */
public class PaymentTypeBusiness extends BaseBusiness{
    public PaymentTypeBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public PaymentTypeBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        PaymentTypesEvent paymentTypesEvent;
        PaymentTypeDetailEvent paymentTypeDetailEvent;
        CommonResultEvent commonResultEvent;

        switch (URLSource){
            case R.string.payment_type_index://获取收款方式列表

                // List and detail posts carry no type tag, because their separate event classes
                // already identify them.
                paymentTypesEvent = gson.fromJson(response, PaymentTypesEvent.class);
                EventBus.getDefault().post(paymentTypesEvent);
                break;

            case R.string.payment_type_detail://获取详情
                paymentTypeDetailEvent = gson.fromJson(response,PaymentTypeDetailEvent.class);
                EventBus.getDefault().post(paymentTypeDetailEvent);
                break;

            case R.string.payment_type_save://保存收款方式

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                // Attaching requestParams lets the save subscriber read back what it sent, which
                // the block event does not carry.
                commonResultEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.payment_type_block://启用、停用收付款方式

                commonResultEvent = gson.fromJson(response,CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.payment_type_delete://删除收款方式

                commonResultEvent = gson.fromJson(response,CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                commonResultEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(commonResultEvent);
            // Delete reaches this point with no break of its own, and default only breaks, so
            // nothing runs after its post.
            default:
                break;
        }
    }


    /**
     * Empty, so a failed request posts no event.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
