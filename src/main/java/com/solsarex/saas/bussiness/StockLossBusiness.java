/*
 * Handles replies for stock loss (报损) bills and posts them as events on the default EventBus
 * according to URLSource. List and detail replies post one object each. Approve posts only the
 * bill, and revoke posts the bill then a result. Save posts the bill then a result that also
 * carries the request's JSON body, and delete posts only a result. Ids outside these cases post
 * nothing, since there is no default branch.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockLossDetailEvent;
import com.solsarex.saas.event.StockLossesEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 报损 业务逻辑
 */
public class StockLossBusiness extends BaseBusiness {

    public StockLossBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public StockLossBusiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.stock_loss_index: {
                //报损单列表
                StockLossesEvent event = gson.fromJson(response, StockLossesEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_loss_detail: {
                //报损单详情
                StockLossDetailEvent event = gson.fromJson(response, StockLossDetailEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // Save, approve and revoke give back the bill, which the detail screen redraws from
            // (a saved draft keeps its loss_id that way).
            case R.string.stock_loss_approve: {
                // Approve posts no result event, so a screen waiting for a CommonResultEvent after
                // approving gets none and has to react to the redrawn bill instead.
                StockLossDetailEvent event = gson.fromJson(response, StockLossDetailEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_loss_save: {
                StockLossDetailEvent detailEvent = gson.fromJson(response, StockLossDetailEvent.class);
                EventBus.getDefault().post(detailEvent);
                // The screen reads the state it sent (draft "3" or submitted "0") back from the
                // request body attached here.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                // Attaching the body lets the subscriber parse the state it sent, for example "3"
                // for a draft, and word its message from that rather than from the reply.
                event.setJsonStr(json);
                EventBus.getDefault().post(event);
                break;
            }
            // Revoke posts the bill first, then the result tagged with its id.
            case R.string.stock_loss_revoke: {
                StockLossDetailEvent detailEvent = gson.fromJson(response, StockLossDetailEvent.class);
                EventBus.getDefault().post(detailEvent);
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // Delete posts only the result, tagged with its id.
            case R.string.stock_loss_delete: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * Failures post nothing.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
