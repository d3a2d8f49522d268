/*
 * Wraps a status code, a message and a nested Data whose only field is the total amount. Data is
 * null until set, so readers check it before reading the amount.
 */
package com.solsarex.saas.event.pay;

import java.io.Serializable;

/**
 * The amount to pay for a service package.
 */
public class TotalEvent implements Serializable {
    private int code;
    private String msg;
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Held as a string, so any arithmetic or formatting needs a parse first. A null here means
         * the value was never set.
         */
        private String total_amount;

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
