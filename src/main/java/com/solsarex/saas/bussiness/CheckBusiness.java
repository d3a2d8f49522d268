/*
 * Handles stock-check replies. handlerSuccess parses the body by URLSource into list, detail or
 * result events, tags them with that id and posts them on EventBus, while handlerFailure posts a
 * CommonFailResultEvent. The save case posts two events from one body, a typed detail and a
 * generic result, so listeners of either class are told.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.StockCheckDetail;
import com.solsarex.saas.event.StockChecksEvent;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import java.lang.reflect.Type;

/**
 * 盘点
 */
public class CheckBusiness extends BaseBusiness{

    /**
     * The constructors forward to BaseBusiness unchanged; the first sends form parameters, the
     * second a JSON string.
     */
    public CheckBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public CheckBusiness(int URLSource, String jsonStr, HttpType httpType) {
        super(URLSource, jsonStr, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.stock_check_index: {
                //盘点单列表
                StockChecksEvent event = gson.fromJson(response, StockChecksEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_check_save: {
                // TypeToken keeps the StockCheckDetail argument so Gson types the data field; the
                // detail case below uses the same shape.
                Type eventType = new TypeToken<BaseEntity<StockCheckDetail>>(){}.getType();
                BaseEntity<StockCheckDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                // The same response is parsed again as a CommonResultEvent and posted after the
                // entity.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_check_delete: {
                //删除盘点单
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.stock_check_detail: {
                // 盘点单详情
                Type eventType = new TypeToken<BaseEntity<StockCheckDetail>>(){}.getType();
                BaseEntity<StockCheckDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
        }
    }

    /**
     * A call that failed on the network or with an HTTP error is posted as a CommonFailResultEvent
     * of its type, so a screen waiting on it can send again.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {
        // Nothing from statusCode, response or throwable is copied into the event, so subscribers
        // learn only which request failed.
        CommonFailResultEvent event = new CommonFailResultEvent();
        event.setType(URLSource);
        EventBus.getDefault().post(event);
    }

}
