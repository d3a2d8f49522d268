/*
 * Routes replies for stock transfer (allot) bills to typed events on the default EventBus. List,
 * detail and price-permission replies get their own classes, and every other endpoint falls back
 * to a plain result stamped with its endpoint id. Save and revoke post two events from the same
 * response, the bill first and then the result, in that order.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AllotCheckPriceAuthEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockAllotDetailEvent;
import com.solsarex.saas.event.StockAllotsEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 调拨 业务逻辑
 */
public class StockAllotBusiness extends BaseBusiness {

    public StockAllotBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public StockAllotBusiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    /**
     * URLSource is the string resource id the request was built with; it is both the switch key
     * and the type set on the result events.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.stock_allot_index: {
                //调拨单列表
                StockAllotsEvent event = gson.fromJson(response, StockAllotsEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_allot_detail: {
                //调拨单详情
                StockAllotDetailEvent event = gson.fromJson(response, StockAllotDetailEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_allot_check: {
                //调拨价权限
                AllotCheckPriceAuthEvent event = gson.fromJson(response, AllotCheckPriceAuthEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // Save and revoke give back the bill, which the detail screen redraws from (a saved
            // draft keeps its allot_id that way), then the result it toasts on.
            case R.string.stock_allot_save:
            case R.string.stock_allot_revoke: {
                StockAllotDetailEvent detailEvent = gson.fromJson(response, StockAllotDetailEvent.class);
                EventBus.getDefault().post(detailEvent);
                // The same response body is parsed a second time into the result class, so the
                // bill and the result both come from one reply.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // stock_allot_modify, stock_allot_delete, stock_allot_add_buy
            default: {
                // Read as the generic result whatever the body holds; its type lets a screen tell
                // modify, delete and add-buy apart.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * Nothing is posted when the request fails.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
