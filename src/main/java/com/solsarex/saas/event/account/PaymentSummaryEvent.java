/*
 * Carries only a result code and a message: an int that starts at 0 and a string that starts null,
 * each with a getter and setter.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

public class PaymentSummaryEvent implements Serializable {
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
