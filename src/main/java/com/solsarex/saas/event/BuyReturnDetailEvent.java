/*
 * Holds a full purchase return as a result object: code and msg at the top, and in Data the header
 * fields, money totals, reason fields and the list of returned products. Every field is a plain
 * value with a getter and setter, and none is computed from another, so totals and the product
 * list agree only when whoever sets them makes them agree. Fields are null until set, except code,
 * which starts at 0.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.BuyReturnBean;
import java.io.Serializable;
import java.util.List;

/**
 * A purchase return with its products; state "3" draft.
 */
public class BuyReturnDetailEvent implements Serializable {
    /**
     * code is a primitive int, so a missing value reads 0, not null.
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

    public static class Data implements Serializable {
        private String return_id;
        private String buy_id;
        private String order_no;
        /**
         * state is compared as a string and stateText is a separate piece of text; setState does
         * not touch stateText, so an edit to one needs the other set too.
         */
        private String state;
        private String stateText;
        /**
         * actions is a list of strings kept by reference, not copied; it is null until set, so a
         * caller tests for null before looping over it.
         */
        private List<String> actions;
        private String create_user_name;
        private String create_time;
        private String supplier_name;
        private String warehouse_name;
        /**
         * account_id and account_name are separate fields; setting the id does not look up or
         * change the name.
         */
        private String account_id;
        private String account_name;
        /**
         * Three reason fields sit side by side (reason_id, reason and define_reason), and none is
         * filled from another, so a reader may find any of them null.
         */
        private String reason_id;
        private String reason;
        private String define_reason;
        /**
         * received_amount, owed_amount and total_owed are text, and no method here checks that
         * they add up, so code that shows or sends them has to parse and compare them itself.
         */
        private String received_amount;
        private String owed_amount;
        private String total_owed;
        private String note;
        private String tdate;
        /**
         * The package, weight and amount totals are also text and are not recalculated when
         * products changes, so they must be set again after the list is edited.
         */
        private String total_package;
        private String total_weight;
        private String total_amount;
        /**
         * setProducts keeps the given list itself, so adding to that list later also changes what
         * getProducts returns. Java serialization of Data needs each BuyReturnBean in it to be
         * serializable.
         */
        private List<BuyReturnBean> products;

        public String getReturn_id() {
            return return_id;
        }

        public void setReturn_id(String return_id) {
            this.return_id = return_id;
        }

        public String getBuy_id() {
            return buy_id;
        }

        public void setBuy_id(String buy_id) {
            this.buy_id = buy_id;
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

        public String getStateText() {
            return stateText;
        }

        public void setStateText(String stateText) {
            this.stateText = stateText;
        }

        public List<String> getActions() {
            return actions;
        }

        public void setActions(List<String> actions) {
            this.actions = actions;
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

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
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

        public String getReason_id() {
            return reason_id;
        }

        public void setReason_id(String reason_id) {
            this.reason_id = reason_id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getDefine_reason() {
            return define_reason;
        }

        public void setDefine_reason(String define_reason) {
            this.define_reason = define_reason;
        }

        public String getReceived_amount() {
            return received_amount;
        }

        public void setReceived_amount(String received_amount) {
            this.received_amount = received_amount;
        }

        public String getOwed_amount() {
            return owed_amount;
        }

        public void setOwed_amount(String owed_amount) {
            this.owed_amount = owed_amount;
        }

        public String getTotal_owed() {
            return total_owed;
        }

        public void setTotal_owed(String total_owed) {
            this.total_owed = total_owed;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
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

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public List<BuyReturnBean> getProducts() {
            return products;
        }

        public void setProducts(List<BuyReturnBean> products) {
            this.products = products;
        }
    }
}
