/*
 * Models one page of the customer order summary in the code, msg, data reply shape, plus the
 * echoed type string. CustomReportResult holds an int count and the rows, and each CustomReport is
 * one customer with a name, user name, phone and total amount, all as text. Every class is
 * Serializable, so a page can be handed on whole.
 */
package com.solsarex.saas.bean.report;

import java.io.Serializable;
import java.util.List;

/**
 * Customer order summary report of the store; type echoes real_type.
 */
public class CustomReportResultBean implements Serializable {
    private int code;
    private String msg;
    private CustomReportResult data;
    /**
     * Compared as text by whoever reads it, so it must match the exact string form that the
     * request used.
     */
    private String type;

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

    public CustomReportResult getData() {
        return data;
    }

    public void setData(CustomReportResult data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class CustomReportResult implements Serializable {
        /**
         * An int kept apart from list, so it can exceed list.size() when a page holds only part of
         * the rows; it reads 0 when unset.
         */
        private int count;
        private List<CustomReport> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CustomReport> getList() {
            return list;
        }

        public void setList(List<CustomReport> list) {
            this.list = list;
        }
    }

    /**
     * One customer row; every field is a string and null until set.
     */
    public static class CustomReport implements Serializable {
        private String custom_name;
        private String custom_user_name;
        private String phone;
        /**
         * Kept as text, so summing or formatting needs new BigDecimal(total_amount) or similar
         * first, which throws on null or non-numeric text.
         */
        private String total_amount;

        public String getCustom_name() {
            return custom_name;
        }

        public void setCustom_name(String custom_name) {
            this.custom_name = custom_name;
        }

        public String getCustom_user_name() {
            return custom_user_name;
        }

        public void setCustom_user_name(String custom_user_name) {
            this.custom_user_name = custom_user_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
