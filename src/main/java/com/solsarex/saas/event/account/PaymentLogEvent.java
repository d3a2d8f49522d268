/*
 * Wraps one response page of payments: an int code, a message, and a nested Data with a record
 * count, three totals and the PaymentLog rows. Rows are reached through getData and then getList,
 * and either step returns null when never set. The count and totals are text, so they need parsing
 * before arithmetic. Nothing here checks that the three totals match the rows in list.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;
import java.util.List;

/**
 * One page of online payments with the totals by card, WeChat and Alipay.
 */
public class PaymentLogEvent implements Serializable {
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
         * count is stored apart from list, so it is not derived from list.size().
         */
        private String count;
        private String total_card;
        private String total_wxpay;
        private String total_alipay;
        /**
         * Held by reference; the setter does not copy the list it is given.
         */
        private List<PaymentLog> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getTotal_card() {
            return total_card;
        }

        public void setTotal_card(String total_card) {
            this.total_card = total_card;
        }

        public String getTotal_wxpay() {
            return total_wxpay;
        }

        public void setTotal_wxpay(String total_wxpay) {
            this.total_wxpay = total_wxpay;
        }

        public String getTotal_alipay() {
            return total_alipay;
        }

        public void setTotal_alipay(String total_alipay) {
            this.total_alipay = total_alipay;
        }

        public List<PaymentLog> getList() {
            return list;
        }

        public void setList(List<PaymentLog> list) {
            this.list = list;
        }
    }
}
