/*
 * Holds a result made of a numeric code, a message and a Data payload, where Data groups a Stat
 * summary, an Init record, a list of CustomLog rows and a count. All nested classes are static and
 * Serializable, and every amount and count inside them is a string, so callers parse before doing
 * arithmetic. Getters return the stored objects, so any of data, stat, init or list can be null if
 * never set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a customer's ledger (orders owed or receipts) with its statistics and opening balance.
 */
public class CustomLogDetailEvent implements Serializable {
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
     * Data.count is separate from the size of list and from Stat.total_count; nothing here keeps
     * them equal, so list may hold fewer rows than count.
     */
    public static class Data implements Serializable {
        private Stat stat;
        private Init init;
        private List<CustomLog> list;
        private String count;

        public Stat getStat() {
            return stat;
        }

        public void setStat(Stat stat) {
            this.stat = stat;
        }

        public Init getInit() {
            return init;
        }

        public void setInit(Init init) {
            this.init = init;
        }

        public List<CustomLog> getList() {
            return list;
        }

        public void setList(List<CustomLog> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * Stat keeps amount_owed and total_amount_owed as two independent strings; neither is computed
     * from list or from the other.
     */
    public static class Stat implements Serializable {
        private String amount_owed;
        private String total_amount_owed;
        private String total_count;
        /**
         * Received and discount amounts are text as given, not derived from the rows in list.
         */
        private String amount_received;
        private String discount_amount;
        private String link_custom_type;

        public String getAmount_owed() {
            return amount_owed;
        }

        public void setAmount_owed(String amount_owed) {
            this.amount_owed = amount_owed;
        }

        public String getTotal_amount_owed() {
            return total_amount_owed;
        }

        public void setTotal_amount_owed(String total_amount_owed) {
            this.total_amount_owed = total_amount_owed;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getAmount_received() {
            return amount_received;
        }

        public void setAmount_received(String amount_received) {
            this.amount_received = amount_received;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getLink_custom_type() {
            return link_custom_type;
        }

        public void setLink_custom_type(String link_custom_type) {
            this.link_custom_type = link_custom_type;
        }
    }

    /**
     * Init holds one record with its own id, a type name and owed and paid amounts; it is not part
     * of list, so code walking list does not see it.
     */
    public static class Init implements Serializable {
        private String id;
        private String deal_type_name;
        /**
         * owed_amount and pay_amount are independent strings; any balance from them is for the
         * caller to compute.
         */
        private String owed_amount;
        private String pay_amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeal_type_name() {
            return deal_type_name;
        }

        public void setDeal_type_name(String deal_type_name) {
            this.deal_type_name = deal_type_name;
        }

        public String getOwed_amount() {
            return owed_amount;
        }

        public void setOwed_amount(String owed_amount) {
            this.owed_amount = owed_amount;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }
    }
}
