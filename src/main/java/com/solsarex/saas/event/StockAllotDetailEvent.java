/*
 * Wraps one stock allot reply: a code and message at the top, and a Data object holding the
 * order's header fields, its product lines and its extra fees. Everything is reached through
 * getData(), which returns null until set, so each read of the details needs that check first. All
 * header values and totals are strings; only the lists are typed, as ProductBean and OtherFee.
 * Because the object is Serializable, its nested types must be serializable too.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.log.OtherFee;
import java.io.Serializable;
import java.util.List;

/**
 * A stock allot (transfer between warehouses) with its products and other fees; state "3" draft.
 */
public class StockAllotDetailEvent implements Serializable {
    /**
     * code is a primitive int, so it reads 0 when it was never set, not null.
     */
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
     * As a static nested class, Data keeps no link to an outer event and can be created on its
     * own.
     */
    public static class Data implements Serializable {
        private String allot_id;
        private String order_no;
        private String state;
        private String account_id;
        private String account_name;
        /**
         * The out and in warehouses each have an id and a name. The four fields are set one by
         * one, and nothing here checks that out and in differ.
         */
        private String out_warehouse_id;
        private String out_warehouse_name;
        private String in_warehouse_id;
        private String in_warehouse_name;
        private String create_user_name;
        /**
         * create_time and tdate are two distinct text fields; neither is filled from the other.
         */
        private String create_time;
        private String tdate;
        private String note;
        /**
         * Totals are stored as given, not summed from the products, so they can disagree with the
         * lines if set separately.
         */
        private String total_package;
        private String total_weight;
        /**
         * other_amount is a single text value, while otherAmount further down is the list of fees.
         * The two names differ only in naming style, so check which one a change targets.
         */
        private String other_amount;
        /**
         * actions is a list of strings that this class never reads; it holds whatever was set.
         */
        private List<String> actions;
        private List<ProductBean> products;
        /**
         * The fee list and other_amount are not tied together here, so updating one leaves the
         * other unchanged.
         */
        private List<OtherFee> otherAmount;

        public String getAllot_id() {
            return allot_id;
        }

        public void setAllot_id(String allot_id) {
            this.allot_id = allot_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getOut_warehouse_id() {
            return out_warehouse_id;
        }

        public void setOut_warehouse_id(String out_warehouse_id) {
            this.out_warehouse_id = out_warehouse_id;
        }

        public String getOut_warehouse_name() {
            return out_warehouse_name;
        }

        public void setOut_warehouse_name(String out_warehouse_name) {
            this.out_warehouse_name = out_warehouse_name;
        }

        public String getIn_warehouse_id() {
            return in_warehouse_id;
        }

        public void setIn_warehouse_id(String in_warehouse_id) {
            this.in_warehouse_id = in_warehouse_id;
        }

        public String getIn_warehouse_name() {
            return in_warehouse_name;
        }

        public void setIn_warehouse_name(String in_warehouse_name) {
            this.in_warehouse_name = in_warehouse_name;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTotal_package() {
            return total_package;
        }

        public void setTotal_package(String total_package) {
            this.total_package = total_package;
        }

        public String getTotal_weight() {
            return total_weight;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        public String getOther_amount() {
            return other_amount;
        }

        public void setOther_amount(String other_amount) {
            this.other_amount = other_amount;
        }

        public List<String> getActions() {
            return actions;
        }

        public void setActions(List<String> actions) {
            this.actions = actions;
        }

        /**
         * Returns the live list, so edits made through it change this Data.
         */
        public List<ProductBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductBean> products) {
            this.products = products;
        }

        public List<OtherFee> getOtherAmount() {
            return otherAmount;
        }

        /**
         * Stores the reference as passed; passing null makes getOtherAmount return null.
         */
        public void setOtherAmount(List<OtherFee> otherAmount) {
            this.otherAmount = otherAmount;
        }
    }
}
