/*
 * Parses order-management responses and posts them on the default EventBus, picking the class by
 * the endpoint id in URLSource. Order lists are wrapped in BaseOrderListEntity along with the
 * order_type, state and return_state filters read back from the request. This lets a subscriber
 * match a result to the filters that produced it. Order details use a GsonBuilder with
 * OrderInfoJsonFormatParser registered, while the other endpoints use a plain Gson.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.BaseOrderListEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ChangeOrderEntity;
import com.solsarex.saas.entity.buyer_easy_shop.EditOrderEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderListEntity;
import com.solsarex.saas.entity.buyer_easy_shop.OrderSendStatusChangeEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ResaleOrderEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveLogisticsEntity;
import com.solsarex.saas.util.OrderInfoJsonFormatParser;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class GoodsManageBusiness extends BaseBusiness {
    public GoodsManageBusiness(int urlSource, RequestParams requestParams, HttpType httpType) {
        super(urlSource, requestParams, httpType);
    }
    /**
     * Variant that takes a target string, here named shopUrl, in place of RequestParams.
     */
    public GoodsManageBusiness(int urlSource, String shopUrl, HttpType httpType) {
        super(urlSource, shopUrl, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String strResult) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.order_list://订单列表
                OrderListEntity orderListEntity = gson.fromJson(strResult, OrderListEntity.class);
                // These three values come from the request, and each cast needs a String or null.
                String order_type = (String) getParam(requestParams, "order_type");
                String state = (String) getParam(requestParams, "state");
                String return_state = (String) getParam(requestParams, "return_state");
                // order_type must be a numeric string. Integer.parseInt turns "2" into 2, but null
                // or text such as "all" throws NumberFormatException before anything is posted.
                EventBus.getDefault().post(new BaseOrderListEntity(Integer.parseInt(order_type),
                        state, return_state, orderListEntity));
                break;
            case R.string.build_sell://生成销售单
                ResaleOrderEntity resaleOrderEntity = gson.fromJson(strResult, ResaleOrderEntity.class);
                EventBus.getDefault().post(resaleOrderEntity);
                break;
            case R.string.order_send://末端派单
            // Send, mark-paid and cancel share one class. setCode stores the endpoint id, so a
            // subscriber can tell which action finished, for example order_cancel.
            case R.string.order_payed_order://确认已付款
            case R.string.order_cancel://取消订单
                OrderSendStatusChangeEntity orderSendStatusChange = gson.fromJson(strResult, OrderSendStatusChangeEntity.class);
                orderSendStatusChange.setCode(URLSource);
                EventBus.getDefault().post(orderSendStatusChange);
                break;
            case R.string.order_detail://订单详情
                // A fresh builder registers OrderInfoJsonFormatParser for OrderDetailEntity, so
                // this parse differs from the plain Gson used in the other cases. The
                // complex-map-key and serialize-nulls options govern writing JSON, not this
                // fromJson call.
                OrderDetailEntity orderDetailEntity = new GsonBuilder()
                        .registerTypeAdapter(OrderDetailEntity.class, new OrderInfoJsonFormatParser())
                        .enableComplexMapKeySerialization()
                        .serializeNulls()
                        .create().fromJson(strResult, OrderDetailEntity.class);
                EventBus.getDefault().post(orderDetailEntity);
                break;
            case R.string.save_custom_orders://修改自定义发货单
                // Custom and regular shipping-order edits parse to different classes,
                // ChangeOrderEntity and EditOrderEntity, so each has its own subscribers.
                ChangeOrderEntity changeOrderEntity = gson.fromJson(strResult, ChangeOrderEntity.class);
                EventBus.getDefault().post(changeOrderEntity);
                break;
            case R.string.save_edit_orders://修改发货单
                EditOrderEntity editOrderEntity = gson.fromJson(strResult, EditOrderEntity.class);
                EventBus.getDefault().post(editOrderEntity);
                break;
            case R.string.save_logistics://修改物流
                SaveLogisticsEntity saveLogisticsEntity = gson.fromJson(strResult, SaveLogisticsEntity.class);
                EventBus.getDefault().post(saveLogisticsEntity);
                break;
            // Any other id posts nothing.
            default:
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String strResult, Throwable throwable) {

    }
}
