/*
 * Handles responses for departure orders, batch lists, stock lists and in-stock product lookups.
 * Each is parsed with Gson and posted on the default EventBus. Besides the endpoint id, two tags
 * flow through. Save and details copy an event_tag from the request parameters. Product info
 * copies the eventTag held by this object. Either tag lets a subscriber match a result to the
 * request that asked for it.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.DepartureBatchListResultEvent;
import com.solsarex.saas.bean.DepartureOrderBeanEvent;
import com.solsarex.saas.bean.DepartureOrderListBeanEvent;
import com.solsarex.saas.bean.ProductDetailsResultEvent;
import com.solsarex.saas.entity.StockList_New;
import com.solsarex.saas.event.CommonResultEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class DepartureBusiness extends BaseBusiness {
    /**
     * Set only by the four-argument constructor and null otherwise. It is copied onto product-info
     * results.
     */
    private Long eventTag;


    public DepartureBusiness(int urlSource, RequestParams requestParams, HttpType httpType) {
        super(urlSource, requestParams, httpType);
    }

    public DepartureBusiness(int urlSource, String target, HttpType httpType) {
        super(urlSource, target, httpType);
    }

    /**
     * aLong becomes eventTag; the other constructors leave it null.
     */
    public DepartureBusiness(int urlSource, String target, HttpType httpType, Long aLong) {
        super(urlSource, target, httpType);
        this.eventTag = aLong;
    }


    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String strResult) {
        Gson gson = new Gson();
        switch (URLSource) {
            // Save and details share one event class, and the setUrlId call below tells
            // subscribers which endpoint answered.
            case R.string.departure_save: //公共-出库-保存出库单
            case R.string.departure_details: //公共-出库-出库单详情
                DepartureOrderBeanEvent departureOrderBeanEvent = gson.fromJson(strResult, DepartureOrderBeanEvent.class);
                // Requests built from a target string may have no RequestParams, so the tag is
                // read only when params exist. The cast needs the stored event_tag to be a Long or
                // null.
                if (requestParams != null) {
                    departureOrderBeanEvent.setEventTag((Long) getParam(requestParams, "event_tag"));
                }
                departureOrderBeanEvent.setUrlId(URLSource);
                EventBus.getDefault().post(departureOrderBeanEvent);
                break;
            case R.string.departure_get_list: //公共-出库-获取出库单列表
                DepartureOrderListBeanEvent departureOrderListBeanEvent = gson.fromJson(strResult, DepartureOrderListBeanEvent.class);
                departureOrderListBeanEvent.setUrlId(URLSource);
                EventBus.getDefault().post(departureOrderListBeanEvent);
                break;
            case R.string.departure_revoke: //公共-出库-撤销出库单
            // Revoke, finish and delete all report a plain result. Each is tagged with its
            // endpoint id, so one subscriber can tell them apart.
            case R.string.departure_finish:
            case R.string.departure_delete:  //公共-出库-删除出库单
                CommonResultEvent commonResultEvent = gson.fromJson(strResult, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.stock_sell_index://出货入库列表
                StockList_New stockList_new = gson.fromJson(strResult, StockList_New.class);
                // Attaches the original request parameters, so the receiver can read back what
                // this list was requested with.
                stockList_new.setRequestParams(requestParams);
                stockList_new.setType(URLSource);
                EventBus.getDefault().post(stockList_new);
                break;
            case R.string.get_in_stock_product_info:
                //获取入库商品信息
                ProductDetailsResultEvent productDetailsResultEvent = gson.fromJson(strResult, ProductDetailsResultEvent.class);
                productDetailsResultEvent.setUrlId(URLSource);
                // The tag comes from the constructor, not from a request parameter, so it is null
                // unless the four-argument constructor was used.
                productDetailsResultEvent.setTag(eventTag);
                EventBus.getDefault().post(productDetailsResultEvent);
                break;
            case R.string.departure_get_batch_list:
                //商品-获取批次列表
                DepartureBatchListResultEvent departureBatchListResultEvent = gson.fromJson(strResult, DepartureBatchListResultEvent.class);
                EventBus.getDefault().post(departureBatchListResultEvent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String strResult, Throwable throwable) {

    }
}
