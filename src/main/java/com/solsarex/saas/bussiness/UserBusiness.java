/*
 * Parses successful responses from user and company account endpoints with Gson and posts the
 * result on the default EventBus. The branch is chosen by the inherited URLSource resource id.
 * Only the shared CommonResultEvent is stamped with that id. The other results each have their own
 * event class, which EventBus uses to route them.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.BindResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CompanyEvent;
import com.solsarex.saas.event.UserDataEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class UserBusiness extends BaseBusiness {
    public UserBusiness(int requestType, RequestParams params, HttpType httpType) {
        super(requestType, params, httpType);
    }

    public UserBusiness(int requestType, String params, HttpType httpType) {
        super(requestType, params, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson=new Gson();
        // Ids not listed below post nothing.
        switch (URLSource){
            // These four endpoints all answer with CommonResultEvent. For example, a password
            // change posts one typed as user_update_psw, letting subscribers ignore the other
            // three.
            case R.string.send_msg_code:
            case R.string.user_update:
            case R.string.user_update_psw:
            case R.string.compangy_update:
                CommonResultEvent commonResultEvent=gson.fromJson(response,CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.user_info:

                // No setType is needed here or in the next two branches, because each of these
                // event classes comes from a single endpoint, so its class alone identifies the
                // reply.
                UserDataEvent userDataEvent=gson.fromJson(response,UserDataEvent.class);
                EventBus.getDefault().post(userDataEvent);
                break;
            case R.string.compangy_info:
                CompanyEvent companyEvent=gson.fromJson(response,CompanyEvent.class);
                EventBus.getDefault().post(companyEvent);
                break;
            case R.string.compangy_unbind:
                // An unbind reply is posted as BindResultEvent rather than CommonResultEvent, so
                // subscribers must listen for that class specifically.
                BindResultEvent bindResultEvent=gson.fromJson(response,BindResultEvent.class);
                EventBus.getDefault().post(bindResultEvent);
                break;



        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
