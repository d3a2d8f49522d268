/*
 * Carries the reply for a customer's debt to a shop: a code, a message and a Data block holding
 * only the amount receivable, kept as text.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * What a customer owes a shop.
 */
public class CustomShopOweEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * transient, so Java serialization leaves it out and a deserialized copy reads 0 here.
     */
    private transient int type;
    private Data data;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Text, not a number, so parse it before any sum.
         */
        private String amount_receivable;

        public String getAmount_receivable() {
            return amount_receivable;
        }

        public void setAmount_receivable(String amount_receivable) {
            this.amount_receivable = amount_receivable;
        }
    }
}
