package com.solsarex.saas.event.log;

import java.io.Serializable;

/**
 * Answer of the customer reconciliation, handed on to the payment screen as "ACCOUNT".
 */
public class CustomLogAccountEvent implements Serializable {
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
