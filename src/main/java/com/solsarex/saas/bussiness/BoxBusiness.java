/*
 * Handles responses for the material-box return endpoints: URLSource selects the class Gson parses
 * the JSON into, and the result is posted on the default EventBus. Failures and unmatched ids post
 * nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.BoxReturnDetailEvent;
import com.solsarex.saas.event.CommonResultEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class BoxBusiness extends BaseBusiness {

    public BoxBusiness(
            int URLSource, RequestParams requestParams, HttpType type) {
        super(URLSource, requestParams, type);
    }

    public BoxBusiness(
            int URLSource, String json, HttpType type) {
        super(URLSource, json, type);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers,
            String response) {
        Gson gson = new Gson();
        switch (URLSource) {
            // The detail result is posted without setType, so subscribers recognise it only by the
            // BoxReturnDetailEvent class.
            case R.string.metarial_return_detail:
                BoxReturnDetailEvent boxReturnDetail = gson
                        .fromJson(response, BoxReturnDetailEvent.class);
                EventBus.getDefault().post(boxReturnDetail);
                break;

            case R.string.metarial_return_save:
                CommonResultEvent boxReturnSave = gson
                        .fromJson(response, CommonResultEvent.class);
                // The save result is tagged because CommonResultEvent is shared with many other
                // endpoints.
                boxReturnSave.setType(URLSource);
                EventBus.getDefault().post(boxReturnSave);
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers,
            String response, Throwable throwable) {

    }

}
