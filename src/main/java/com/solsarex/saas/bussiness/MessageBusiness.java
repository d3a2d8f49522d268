/*
 * Parses the JSON body of each successful message request into an event class picked by the
 * inherited URLSource id and posts it on the default EventBus. These cover message lists, unread
 * counts, user binding and app applications. The constructors only forward to BaseBusiness.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.AppApplyEvent;
import com.solsarex.saas.event.BindResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.event.MessagesNotReadEvent;
import com.solsarex.saas.event.UserBindEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class MessageBusiness extends BaseBusiness {
    public MessageBusiness(int url, RequestParams p, HttpType method) {
        super(url, p, method);
    }

    public MessageBusiness(int url, String suffix, HttpType method) {
        super(url, suffix, method);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        // Every case posts exactly one event, and an unlisted request id posts nothing.
        switch (URLSource) {
            case R.string.message_index:
                MessagesEvent messagesEvent = gson.fromJson(responseString, MessagesEvent.class);
                EventBus.getDefault().post(messagesEvent);
                break;
            // The approval's own request parameters are attached, so the subscriber can read back
            // which binding decision this result belongs to.
            case R.string.message_user_bind_approve:
                BindResultEvent bindResultEvent = gson.fromJson(responseString, BindResultEvent.class);
                bindResultEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(bindResultEvent);
                break;
            case R.string.message_user_bind_info:
                UserBindEvent userBindEvent = gson.fromJson(responseString, UserBindEvent.class);
                EventBus.getDefault().post(userBindEvent);
                break;

            case R.string.message_not_read:
                MessagesNotReadEvent event = gson.fromJson(responseString, MessagesNotReadEvent.class);
                EventBus.getDefault().post(event);
                break;
            case R.string.message_app_apply_info:
                AppApplyEvent event1 = gson.fromJson(responseString, AppApplyEvent.class);
                EventBus.getDefault().post(event1);
                break;
            // This is the only CommonResultEvent in this handler. Its request id type keeps it
            // apart from CommonResultEvent posts by the other handlers on the same bus.
            case R.string.message_app_apply_approve:
                CommonResultEvent commonResultEvent2 = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent2.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent2);
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }


}
