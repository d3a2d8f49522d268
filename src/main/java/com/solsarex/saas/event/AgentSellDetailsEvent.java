/*
 * Wraps the sell-details answer: code and msg report the result, and data holds one
 * AgentSellDetails object, null when the answer has no data.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Sell details of a consigned product: its levels and the settlement figures.
 */
public class AgentSellDetailsEvent implements Serializable {
    private int code;
    private String msg;
    private AgentSellDetails data;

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

    public AgentSellDetails getData() {
        return data;
    }

    public void setData(AgentSellDetails data) {
        this.data = data;
    }
}
