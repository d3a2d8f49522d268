/*
 * Holds the reply for one fee record: an int status code and a message around a DataBean whose
 * fields are all display text. The field names match the reply's snake_case keys, so renaming a
 * field stops it being filled. Subscribers read everything through the getters, and nothing is
 * parsed or derived here.
 */
package com.solsarex.saas.entity;

/**
 * Reply of the detail of one fee (loopj statement_category_detail), posted on EventBus.
 */
public class StatementCategoryDetailEvent {
    /**
     * code is a primitive int, so a reply without it reads as 0, the same as an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * data stays null when the reply carries none, so check it before reading the fee fields.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is static, so instances need no enclosing StatementCategoryDetailEvent and can be
     * built on their own.
     */
    public static class DataBean {
        private String order_no;
        private String shop_name;
        private String payment_type_name;
        /**
         * amount is kept as text, so any sum or comparison has to parse it first.
         */
        private String amount;
        private String account_name;
        private String deal_user_name;
        private String create_user_name;
        /**
         * tdate and create_time are both raw text. No date parsing or formatting happens in this
         * class.
         */
        private String tdate;
        private String create_time;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getPayment_type_name() {
            return payment_type_name;
        }

        public void setPayment_type_name(String payment_type_name) {
            this.payment_type_name = payment_type_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getDeal_user_name() {
            return deal_user_name;
        }

        public void setDeal_user_name(String deal_user_name) {
            this.deal_user_name = deal_user_name;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
