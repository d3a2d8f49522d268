package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Answer of the agent, been-agent and self product sales reports.
 */
public class ProductSalesEvent implements Serializable {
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
