/*
 * Holds a result of a numeric code, a message and a Data payload that carries a Stat summary, a
 * list of Custom entries and a count string. Stat offers seven counters and totals, all as
 * strings, none of which is computed from the list here. Nested classes are static and
 * Serializable, and getters return the stored references, so callers handle null for any part
 * never set.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.event.custom.Custom;
import java.io.Serializable;
import java.util.List;

/**
 * One page of customers with their debts and the statistics of the customer ledger.
 */
public class CustomLogListEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * data stays null until setData is called, so reading getData().getList() without a check can
     * throw a NullPointerException.
     */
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
        private Stat stat;
        private List<Custom> list;
        /**
         * count is independent of list.size(); nothing here makes them agree, so list can be
         * shorter than count.
         */
        private String count;

        public Stat getStat() {
            return stat;
        }

        public void setStat(Stat stat) {
            this.stat = stat;
        }

        public List<Custom> getList() {
            return list;
        }

        public void setList(List<Custom> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    public static class Stat implements Serializable {
        /**
         * total_amount_owed is text, so summing or comparing it with amounts elsewhere needs a
         * parse that may fail on null or non-numeric values.
         */
        private String total_amount_owed;
        /**
         * total_owed_count is stored apart from custom_owed_count, so the two can differ.
         */
        private String total_owed_count;
        /**
         * custom_count and the owed, warning, due and overdue counts are separate strings; nothing
         * here checks that the smaller counts stay within custom_count.
         */
        private String custom_count;
        private String custom_owed_count;
        private String custom_warning_count;
        private String custom_due_count;
        private String custom_overdue_count;

        public String getTotal_amount_owed() {
            return total_amount_owed;
        }

        public void setTotal_amount_owed(String total_amount_owed) {
            this.total_amount_owed = total_amount_owed;
        }

        public String getTotal_owed_count() {
            return total_owed_count;
        }

        public void setTotal_owed_count(String total_owed_count) {
            this.total_owed_count = total_owed_count;
        }

        public String getCustom_count() {
            return custom_count;
        }

        public void setCustom_count(String custom_count) {
            this.custom_count = custom_count;
        }

        public String getCustom_owed_count() {
            return custom_owed_count;
        }

        public void setCustom_owed_count(String custom_owed_count) {
            this.custom_owed_count = custom_owed_count;
        }

        public String getCustom_warning_count() {
            return custom_warning_count;
        }

        public void setCustom_warning_count(String custom_warning_count) {
            this.custom_warning_count = custom_warning_count;
        }

        public String getCustom_due_count() {
            return custom_due_count;
        }

        public void setCustom_due_count(String custom_due_count) {
            this.custom_due_count = custom_due_count;
        }

        public String getCustom_overdue_count() {
            return custom_overdue_count;
        }

        public void setCustom_overdue_count(String custom_overdue_count) {
            this.custom_overdue_count = custom_overdue_count;
        }
    }
}
