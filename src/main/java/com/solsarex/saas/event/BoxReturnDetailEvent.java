/*
 * Wraps one crate return as a result object: code and msg sit at the top, and the return itself
 * sits in the nested Data, which also carries the list of crates. Nothing here is computed, and
 * every value is null (or 0 for code) until set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * A crate return to a supplier or from a customer.
 */
public class BoxReturnDetailEvent implements Serializable {
    /**
     * As an int, code can't be null; an object whose code was never set reads 0.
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
        /**
         * Data keeps both a supplier name and a customer name, and nothing here requires only one
         * of them to be set, so a reader checks each for null.
         */
        private String supplier_name;
        private String custom_name;
        private String shop_name;
        private String account_name;
        private String paid_amount;
        private String note;
        /**
         * The setter keeps the list it is given, not a copy, so later changes to that list show
         * through getMetarials(). Java serialization of Data also needs each element to be
         * serializable.
         */
        private List<Box> metarials;

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getCustom_name() {
            return custom_name;
        }

        public void setCustom_name(String custom_name) {
            this.custom_name = custom_name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public List<Box> getMetarials() {
            return metarials;
        }

        public void setMetarials(List<Box> metarials) {
            this.metarials = metarials;
        }
    }
}
