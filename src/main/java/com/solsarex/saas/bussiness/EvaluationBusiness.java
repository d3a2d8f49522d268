/*
 * Parses evaluation endpoint responses with Gson and posts them on the default EventBus. The list
 * result is stamped with the real_status request parameter, so a subscriber knows which status it
 * was fetched for. Delete and change-status share CommonResultEvent and are told apart by the
 * endpoint id set as its type.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.evaluation.EvaluationResultBean;
import com.solsarex.saas.event.CommonResultEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class EvaluationBusiness extends BaseBusiness {
    public EvaluationBusiness(int urlSource, RequestParams requestParams, HttpType httpType) {
        super(urlSource, requestParams, httpType);
    }


    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String strResult) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.evaluation_get_list://晒单评价列表
                EvaluationResultBean evaluationResultBean = gson.fromJson(strResult, EvaluationResultBean.class);
                // The status is taken from the request, not the response body. The cast needs the
                // stored value to be a String or null.
                String realStatus = (String) getParam(requestParams, "real_status");
                evaluationResultBean.setStatus(realStatus);
                EventBus.getDefault().post(evaluationResultBean);
                break;
            case R.string.evaluation_delete://删除
            case R.string.evaluation_change_status://屏蔽/恢复
                CommonResultEvent commonResultEvent = gson.fromJson(strResult, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String strResult, Throwable throwable) {

    }
}
