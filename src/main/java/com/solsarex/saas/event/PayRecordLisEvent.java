package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Payment records of an agent settlement.
 */
public class PayRecordLisEvent implements Serializable {
    private int code;
    private String msg;
    private PayRecordList data;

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

    public PayRecordList getData() {
        return data;
    }

    public void setData(PayRecordList data) {
        this.data = data;
    }
}
