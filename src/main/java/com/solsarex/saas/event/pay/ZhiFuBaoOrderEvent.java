/*
 * Holds a status code, a message and one string. Unlike WxOrderEvent, data here is a plain string
 * rather than a nested object, so it is read and passed on whole.
 */
package com.solsarex.saas.event.pay;

import java.io.Serializable;

/**
 * data is the Alipay order string handed to PayTask.payV2.
 */
public class ZhiFuBaoOrderEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set. No field of it is parsed here.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
