/*
 * Holds only a status code and a message, with no data part. The outcome must be judged from these
 * two fields alone.
 */
package com.solsarex.saas.event.pay;

import java.io.Serializable;

/**
 * Answer of the service activation after payment.
 */
public class ServiceMessageEvent implements Serializable {
    private int code;
    private String msg;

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
}
