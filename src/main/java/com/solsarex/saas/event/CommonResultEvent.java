package com.solsarex.saas.event;

import com.loopj.android.http.RequestParams;

/**
 * Envelope of every loopj answer: code 0 is success and msg is the server's message. BaseBusiness
 * reads it first; the businesses post it with type set to the request's string id (URLSource), and
 * some also attach the sent RequestParams or the posted JSON (jsonStr) so that a subscriber can
 * tell the answers apart and read back what was sent. data is whatever the server returned.
 */
public class CommonResultEvent {
    private int code;
    private String msg;
    private Object data;
    private transient int type;
    private transient RequestParams requestParams;
    private transient String jsonStr;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
