/*
 * Wraps one response page of the account log: an int code, a message, and a nested Data with
 * balances, totals and the day groups. Entries are reached through getData, then Data.getList for
 * the AccountLogGroup objects, then each group's own list of AccountLog entries. All balances and
 * counts are text. data, and any list at any level, stays null if never set, so readers need a
 * null check at each step.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;
import java.util.List;

/**
 * One page of account log entries grouped by day, with the balances and totals.
 */
public class AccountLogEvent implements Serializable {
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

    /**
     * Static nested class, so it can be created on its own, as new AccountLogEvent.Data(), without
     * an outer instance.
     */
    public static class Data implements Serializable {
        /**
         * The balance and total figures below are strings stored exactly as given. Nothing in this
         * class sums them, for example received minus paid, or checks them against each other.
         */
        private String amount;
        private String init_amount;
        private String received_amount;
        private String paid_amount;
        private String total_amount_received;
        private String total_amount_paid;
        private String total_left_amount;
        /**
         * total_count is text rather than an int, so it must be parsed before any arithmetic; a
         * null or empty value would make Integer.parseInt throw.
         */
        private String total_count;
        /**
         * Groups are kept in list order. Nothing here sorts them by date or checks that dates are
         * unique.
         */
        private List<AccountLogGroup> list;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getInit_amount() {
            return init_amount;
        }

        public void setInit_amount(String init_amount) {
            this.init_amount = init_amount;
        }

        public String getReceived_amount() {
            return received_amount;
        }

        public void setReceived_amount(String received_amount) {
            this.received_amount = received_amount;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getTotal_amount_received() {
            return total_amount_received;
        }

        public void setTotal_amount_received(String total_amount_received) {
            this.total_amount_received = total_amount_received;
        }

        public String getTotal_amount_paid() {
            return total_amount_paid;
        }

        public void setTotal_amount_paid(String total_amount_paid) {
            this.total_amount_paid = total_amount_paid;
        }

        public String getTotal_left_amount() {
            return total_left_amount;
        }

        public void setTotal_left_amount(String total_left_amount) {
            this.total_left_amount = total_left_amount;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public List<AccountLogGroup> getList() {
            return list;
        }

        public void setList(List<AccountLogGroup> list) {
            this.list = list;
        }
    }
}
