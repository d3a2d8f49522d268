/*
 * Turns each successful reply for the app home, app list and search requests into a typed event on
 * the default EventBus. The constructor fixes the request through URLSource, the string resource
 * id of its endpoint, and handlerSuccess switches on that same id to pick the Gson class to parse
 * into. Search, history and generic result events get URLSource stamped as their type, so one
 * subscriber can tell which request answered.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AppHomeEvent;
import com.solsarex.saas.event.AppsEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.HomeAppSearchEvent;
import com.solsarex.saas.event.HomeAppSearchHistoryEvent;
import com.solsarex.saas.event.HomeMultipleSearchEvent;
import com.solsarex.saas.event.HomeTopEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 应用（首页、应用列表、功能搜索） 业务逻辑
 * The search replies share a screen, so they carry URLSource as their type.
 */
public class AppBusiness extends BaseBusiness {

    /**
     * Takes form parameters; the json constructor below is the body-carrying variant, and both
     * hand the endpoint id up to BaseBusiness.
     */
    public AppBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public AppBusiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    /**
     * A fresh Gson parses each reply. The case labels are R.string ids, so each endpoint must be a
     * distinct resource for its branch to be reached.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.app_index: {
                //全部应用
                AppsEvent event = gson.fromJson(response, AppsEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.app_home: {
                //首页应用
                AppHomeEvent event = gson.fromJson(response, AppHomeEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.app_top: {
                //首页数据
                HomeTopEvent event = gson.fromJson(response, HomeTopEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.app_search: {
                //综合搜索
                HomeMultipleSearchEvent event = gson.fromJson(response, HomeMultipleSearchEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.app_feature_search: {
                //功能搜索
                HomeAppSearchEvent event = gson.fromJson(response, HomeAppSearchEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.app_search_history: {
                //搜索历史
                HomeAppSearchHistoryEvent event = gson.fromJson(response, HomeAppSearchHistoryEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // app_home_save, app_is_show, app_add, app_apply, app_add_search,
            // app_delete_search_history
            default: {
                // Any id not listed above lands here. A new endpoint that answers with a different
                // shape needs its own case, or it will be read as a plain result.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * Posts no event when the request fails.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
