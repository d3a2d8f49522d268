/*
 * Parses stock log (flow) replies. The log list becomes its own event class, while the document
 * type list becomes a BaseEntity of StockLogTypeEvent, read through a TypeToken and tagged with
 * URLSource. An endpoint id that matches neither case posts nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.StockLogTypeEvent;
import com.solsarex.saas.event.StockLogsEvent;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 库存流水 业务逻辑
 */
public class StockLogBusiness extends BaseBusiness {

    public StockLogBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public StockLogBusiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.stock_log: {
                //库存流水列表
                StockLogsEvent event = gson.fromJson(response, StockLogsEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // Tagged with URLSource because subscribers to BaseEntity receive every such post
            // regardless of its type argument, so the type is how they pick this reply out.
            case R.string.stock_log_type_list: {
                //单据类型列表
                BaseEntity<StockLogTypeEvent> entity = gson.fromJson(response, new TypeToken<BaseEntity<StockLogTypeEvent>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
        }
    }

    /**
     * A failure posts nothing.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
