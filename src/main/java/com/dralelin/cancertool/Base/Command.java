/*
 * Base for a request: a subclass receives loopj RequestParams in the constructor and sends them in
 * excute. getRequestParams returns that same object.
 */
package com.dralelin.cancertool.Base;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 一次网络请求命令：持有请求参数，由excute发出。
 */
public abstract class Command {

    protected RequestParams requestParams;

    public Command(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /**
     * 执行请求
     */
    public abstract void excute(Context context);
}
