/*
 * Carries one supplier payment in a code, msg and DataBean envelope. DataBean keeps the header of
 * the payment, such as supplier, account and shop names, payable, paid and discount amounts, note,
 * date and state, together with attached images (UploadImageEntity) and advance-payment orders
 * (PrepayOrderBean). All values stay strings as delivered, and both lists are null until set.
 */
package com.solsarex.saas.event.log;

import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A supplier payment.
 */
public class PaySupplierEvent implements Serializable {
    private int code;
    private String msg;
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

    public static class DataBean implements Serializable {
        private String deal_user_name;
        private String account_name;
        private String shop_name;
        /**
         * Payable, paid and discount are separate strings; none is derived from another here, so
         * any arithmetic on them must parse each one and allow for null.
         */
        private String amount_payable;
        private String amount_paid;
        private String discount_amount;
        private String note;
        private String tdate;
        /**
         * state is a raw code and is not interpreted here.
         */
        private String state;
        /**
         * Images attached to the payment, in the order delivered.
         */
        private List<UploadImageEntity> images;
        /**
         * Advance-payment orders drawn on by this payment; their amount_used values are not
         * totalled anywhere in this class.
         */
        private List<PrepayOrderBean> prepare_pay_list;

        public String getDeal_user_name() {
            return deal_user_name;
        }

        public void setDeal_user_name(String deal_user_name) {
            this.deal_user_name = deal_user_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getAmount_payable() {
            return amount_payable;
        }

        public void setAmount_payable(String amount_payable) {
            this.amount_payable = amount_payable;
        }

        public String getAmount_paid() {
            return amount_paid;
        }

        public void setAmount_paid(String amount_paid) {
            this.amount_paid = amount_paid;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<UploadImageEntity> getImages() {
            return images;
        }

        public void setImages(List<UploadImageEntity> images) {
            this.images = images;
        }

        public List<PrepayOrderBean> getPrepare_pay_list() {
            return prepare_pay_list;
        }

        public void setPrepare_pay_list(List<PrepayOrderBean> prepare_pay_list) {
            this.prepare_pay_list = prepare_pay_list;
        }

        /**
         * One advance-payment order with the amount taken from it. order_id and order_no are
         * public fields as well as having accessors, so other code can change them without going
         * through the setters.
         */
        public static class PrepayOrderBean implements Serializable {
            public String order_id;
            public String order_no;
            private String tdate;
            /**
             * amount_used is text as delivered and is the only per-order amount; tdate here is
             * kept apart from DataBean.tdate.
             */
            private String amount_used;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getTdate() {
                return tdate;
            }

            public void setTdate(String tdate) {
                this.tdate = tdate;
            }

            public String getAmount_used() {
                return amount_used;
            }

            public void setAmount_used(String amount_used) {
                this.amount_used = amount_used;
            }
        }
    }
}
