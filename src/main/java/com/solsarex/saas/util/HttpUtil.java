package com.solsarex.saas.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.solsarex.saas.ZhiApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Request helper of the loopj path (BaseBusiness): puts the app's headers on the shared
 * AsyncHttpClient and joins a resource path to the base URL. WebViews take the same headers
 * from getHeaders().
 */
public class HttpUtil {

    /**
     * The headers every call carries: the same set the Retrofit path sends (Auth, App-id,
     * Version, Device-id, Client-id, Client-Version), read at the moment of the call.
     */
    public static HashMap<String, String> getHeaders() {
        return HttpUtils.INSTANCE.getHeadParams();
    }

    /**
     * Sets the current headers on the loopj client before a request is sent, so a token
     * changed since the last call is the one sent.
     */
    public static void setHeader(Context context) {
        AsyncHttpClient client = com.dralelin.cancertool.Util.HttpUtils.getClient();
        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
            client.removeHeader(entry.getKey());
            client.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    /**
     * The full URL of a path from api_paths.xml: the base URL the app is set to, then the path,
     * with one slash between them.
     */
    public static String appendRequesturl(Context context, String path) {
        String baseUrl = ZhiApplication.getBaseUrl();
        if (path == null) {
            path = "";
        }
        if (baseUrl.endsWith("/") && path.startsWith("/")) {
            return baseUrl + path.substring(1);
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }
}
