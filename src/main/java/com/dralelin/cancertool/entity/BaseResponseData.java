/*
 * Holds the server's common reply envelope of code, msg and a typed data payload. isSuccess() is
 * the only logic: it compares code with CODE_SUCCESS.
 */
package com.dralelin.cancertool.entity;

import java.io.Serializable;

/**
 * 接口返回的统一格式：{"code":0,"msg":"","data":{}}；code为0表示成功。
 */
public class BaseResponseData<T> implements Serializable {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    /**
     * Generic payload; it can be null even when the reply is a success.
     */
    private T data;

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

    /**
     * A reply without a code field keeps the int default 0 and therefore counts as success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
