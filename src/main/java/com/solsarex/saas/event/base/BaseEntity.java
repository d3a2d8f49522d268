/*
 * Generic reply envelope holding a status code, a message and a body of type T. It also has two
 * transient fields, type and requestParams, that a caller attaches to tie the reply back to its
 * request and the parameters it was sent with.
 */
package com.solsarex.saas.event.base;

import com.loopj.android.http.RequestParams;

import java.io.Serializable;

/**
 * Envelope of a loopj answer whose data is of type T; type is set to the request's string id.
 */
public class BaseEntity<T> implements Serializable {
    private int code;
    private String msg;
    private T data;
    /**
     * Starts at 0, but being transient it is skipped by Java serialization and comes back null
     * after deserialization, since field initializers do not run then.
     */
    private transient Integer type = 0;
    /**
     * Also transient, so a deserialized copy no longer holds the parameters.
     */
    private transient RequestParams requestParams;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }
}
