/*
 * Reads the unread message list and paged message-centre entries, and reads or answers
 * user-binding and app-application requests. Each call goes through a MessageBusiness carrying an
 * endpoint resource id and an HTTP method, and runs with the stored Context. The two answer
 * methods turn a boolean into the state code the server expects.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.MessageBusiness;

/**
 * @describe 消息 controller
 */

public class MessageController {
    private Context mContext;

    public MessageController(Context context) {
        mContext = context;
    }

    /**
     * 首页消息列表获取
     */
    public void getMessageList() {
        // The cast picks the RequestParams overload of the constructor, so the request is sent
        // with no parameters.
        new MessageBusiness(R.string.message_not_read, (RequestParams) null, HttpType.Get).excute(mContext);
    }

    /**
     * 消息中心列表获取
     * @param type
     * @param start
     * @param limit
     */
    public void getMessage(int type, int start, int limit) {

        // type, start and limit are all sent as ints without checks.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("type", type);
        new MessageBusiness(R.string.message_index, params, HttpType.Get).excute(mContext);
    }

    public void getBindInfo(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        new MessageBusiness(R.string.message_user_bind_info, params, HttpType.Get).excute(mContext);
    }

    public void onBind(String id, boolean agree) {
        // Agreeing sends state "0" and refusing sends "1".
        String state = agree ? "0" : "1";
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("state", state);
        new MessageBusiness(R.string.message_user_bind_approve, params, HttpType.Post).excute(mContext);
    }

    public void getApplyInfo(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        new MessageBusiness(R.string.message_app_apply_info, params, HttpType.Get).excute(mContext);
    }

    public void apply(String id, boolean agree) {
        // Agreeing sends "0", but refusing an application sends "2", not the "1" used by onBind.
        String state = agree ? "0" : "2";
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("state", state);
        new MessageBusiness(R.string.message_app_apply_approve, params, HttpType.Post).excute(mContext);
    }
}
