/*
 * Sends order-management requests: listing, detail, cancel, payment confirmation, shipping,
 * logistics entry, placing an order and editing one. Each is passed to a GoodsManageBusiness with
 * an endpoint resource id and HTTP method, and runs with the stored Context. The two reads use GET
 * and every state change uses POST. Placing and editing both attach the current weight unit from
 * UnitUtils2.INSTANCE, one inside a JSON body and the other as a form field next to a JSON product
 * list.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.GoodsManageBusiness;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RequestJsonResaleOrderEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RequestResaleOrderEntity;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

/**
 * @describe 订货订单管理 controller
 */

public class OrderManageController {
    /**
     * Set once by the constructor and used for every excute call.
     */
    private Context mContext;

    public OrderManageController(Context context) {
        mContext = context;
    }

    /**
     * 订货订单管理 获取订单列表
     *
     * @param wd
     * @param start_date
     * @param end_date
     * @param return_state
     * @param state
     * @param order_type
     * @param start
     */
    public void getOrderList(String wd, String start_date, String end_date, String return_state, String state, int order_type, int start) {
        RequestParams params = new RequestParams();
        // The keyword argument wd is sent under the key "word".
        params.put("word", wd);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("state", state);
        params.put("return_state", return_state);
        params.put("order_type", order_type);
        params.put("start", start);
        // Page size is fixed at 10, with start sent as the offset.
        params.put("limit", 10);
        new GoodsManageBusiness(R.string.order_list, params, HttpType.Get).excute(mContext);
    }

    /**
     * 订货订单管理 获取订单详情
     *
     * @param order_id
     */
    public void orderDetail(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        new GoodsManageBusiness(R.string.order_detail, params, HttpType.Get).excute(mContext);
    }

    /**
     * 订货订单管理 取消订单
     *
     * @param order_id
     */
    public void orderCancel(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        // Cancel, confirm payment and send all take only order_id and differ only in the endpoint
        // they post to.
        new GoodsManageBusiness(R.string.order_cancel, params, HttpType.Post).excute(mContext);
    }

    /**
     * 订货订单管理 确认支付
     *
     * @param order_id
     */
    public void orderConfirmPayment(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        new GoodsManageBusiness(R.string.order_payed_order, params, HttpType.Post).excute(mContext);
    }

    /**
     * 订货订单管理 发货
     *
     * @param order_id
     */
    public void orderSend(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        new GoodsManageBusiness(R.string.order_send, params, HttpType.Post).excute(mContext);
    }

    /**
     * 订货订单管理 确认物流信息
     *
     * @param order_id
     * @param logistics_type
     * @param car_number
     * @param send_user_name
     * @param send_user_phone
     * @param logistics_company_name
     * @param logistics_order_no
     */
    public void saveLogistics(String order_id, int logistics_type, String car_number, String send_user_name, String send_user_phone, String logistics_company_name, String logistics_order_no) {
        // Every logistics field is sent whatever logistics_type is, so fields that do not apply
        // still go out with their given values.
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        params.put("logistics_type", logistics_type);
        params.put("car_number", car_number);
        params.put("send_user_name", send_user_name);
        params.put("send_user_phone", send_user_phone);
        params.put("logistics_company_name", logistics_company_name);
        params.put("logistics_order_no", logistics_order_no);
        new GoodsManageBusiness(R.string.save_logistics, params, HttpType.Post).excute(mContext);
    }

    /**
     * 订货订单管理 下单
     * @param id 接口地址的字符串资源id
     * @param customId 客户id
     * @param shopId 门店id
     * @param sellTime 下单时间
     * @param paymentType 付款方式id
     * @param note 备注信息
     * @param data 订货商品
     * @param estimate_delivery 期望发货日期
     */
    public void saveOrderSell(int id,String customId, String shopId, String sellTime, String paymentType, String note, List<RequestResaleOrderEntity> data,String estimate_delivery) {
        // The endpoint resource id comes from the caller as id, so one method can post to
        // whichever endpoint the caller names. The weight unit is read at call time and passed
        // first to the entity constructor.
        RequestJsonResaleOrderEntity requestJsonResaleOrderEntity=new RequestJsonResaleOrderEntity(UnitUtils2.INSTANCE.getWeightUnit(),customId, shopId, sellTime, paymentType, note, data,estimate_delivery);
        // Gson turns the whole entity into the JSON string used as the POST body.
        new GoodsManageBusiness(id, new Gson().toJson(requestJsonResaleOrderEntity), HttpType.Post).excute(mContext);
    }

    public void saveEditOrder(List<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX> list, String id) {
        // The edited product list is serialized to JSON and later sent as one form field,
        // products, so the request is form-encoded with a nested JSON value.
        String json=new Gson().toJson(list);
        RequestParams params = new RequestParams();
        params.put("order_id", id);
        // The weight unit is read at call time, the same way saveOrderSell reads it.
        params.put("sell_weight_unit", UnitUtils2.INSTANCE.getWeightUnit());
        params.put("products", json);
        new GoodsManageBusiness(R.string.save_edit_orders, params, HttpType.Post).excute(mContext);
    }
}
