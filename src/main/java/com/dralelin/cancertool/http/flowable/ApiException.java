/*
 * Unchecked exception raised for a reply whose code is not success, carrying code, msg and data so
 * error handlers can read them.
 */
package com.dralelin.cancertool.http.flowable;

/**
 * 接口返回的code不为成功时的异常，带着接口的code、msg和data。
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final String msg;
    /**
     * Kept as Object because the payload type is erased; readers cast it themselves.
     */
    private final Object data;

    public ApiException(int code, String msg, Object data) {
        // msg also becomes getMessage(), and may be null.
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
