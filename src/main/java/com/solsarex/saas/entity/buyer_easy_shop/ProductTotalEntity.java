/*
 * Carries just the reply's int code and String msg, each read and written through one plain getter
 * and setter.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of the shelved-goods totals (product_total).
 */
public class ProductTotalEntity {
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
