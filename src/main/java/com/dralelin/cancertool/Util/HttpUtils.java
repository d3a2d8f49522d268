/*
 * Wraps one shared loopj AsyncHttpClient with a 30-second timeout. Every get and post overload
 * passes straight through to it. Because the client is shared, headers set on it through getClient
 * stay in effect for all later requests. Requests started with a Context can be cancelled together
 * through cancel.
 */
package com.dralelin.cancertool.Util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

/**
 * loopj请求工具：所有请求共用一个AsyncHttpClient，请求头由调用方在发送前设置到getClient()上。
 */
public class HttpUtils {

    private static final int TIMEOUT = 30 * 1000;

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Runs once when the class loads, before any request can use the client.
        client.setTimeout(TIMEOUT);
    }

    private HttpUtils() {
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(context, url, params, handler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(url, params, handler);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(context, url, params, handler);
    }

    public static void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
        client.post(context, url, entity, contentType, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    /**
     * 取消与context相关的所有请求
     */
    public static void cancel(Context context) {
        // The true flag lets requests already running be interrupted as well as queued ones.
        // Requests sent through the overloads without a Context are not tied to any context, so
        // this does not reach them.
        client.cancelRequests(context, true);
    }
}
