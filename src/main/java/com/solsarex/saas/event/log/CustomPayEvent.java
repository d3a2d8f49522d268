/*
 * Carries one customer receipt in a code, msg and Data envelope. Data holds header values such as
 * customer, shop, payment type, amounts, note, creator, date and state, plus three lists: account
 * lines (Account), settled orders (Order) and advance-receipt orders (PrepareReceiptOrder). Every
 * value is kept as delivered, amounts included as strings, so totals are never recomputed or
 * cross-checked here.
 */
package com.solsarex.saas.event.log;

import com.solsarex.saas.event.Order;
import com.solsarex.saas.event.account.Account;
import java.io.Serializable;
import java.util.List;

/**
 * A customer payment (receipt).
 */
public class CustomPayEvent implements Serializable {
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
        private String custom_name;
        private String payment_type_name;
        private String shop_name;
        /**
         * Receivable, received and discount amounts are independent strings; each stays null until
         * set, so callers that parse them must allow for null.
         */
        private String amount_receivable;
        private String amount_received;
        private String discount_amount;
        /**
         * Taken as delivered and not summed from prepare_receipt_list or receipt_detail here.
         */
        private String prepare_receipt_amount;
        private String total_service_amount;
        private String note;
        private String create_user_name;
        private String tdate;
        /**
         * State, online-order and pay-status values stay raw string codes; this class does not
         * interpret them.
         */
        private String state;
        private String is_online_order;
        private String pay_status;
        /**
         * Each list is null until set, so callers should check for null as well as for an empty
         * list.
         */
        private List<Account> receipt_detail;
        private List<Order> order_list;
        private List<PrepareReceiptOrder> prepare_receipt_list;

        public String getCustom_name() {
            return custom_name;
        }

        public void setCustom_name(String custom_name) {
            this.custom_name = custom_name;
        }

        public String getPayment_type_name() {
            return payment_type_name;
        }

        public void setPayment_type_name(String payment_type_name) {
            this.payment_type_name = payment_type_name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getAmount_receivable() {
            return amount_receivable;
        }

        public void setAmount_receivable(String amount_receivable) {
            this.amount_receivable = amount_receivable;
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

        public String getPrepare_receipt_amount() {
            return prepare_receipt_amount;
        }

        public void setPrepare_receipt_amount(String prepare_receipt_amount) {
            this.prepare_receipt_amount = prepare_receipt_amount;
        }

        public String getTotal_service_amount() {
            return total_service_amount;
        }

        public void setTotal_service_amount(String total_service_amount) {
            this.total_service_amount = total_service_amount;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIs_online_order() {
            return is_online_order;
        }

        public void setIs_online_order(String is_online_order) {
            this.is_online_order = is_online_order;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public List<Account> getReceipt_detail() {
            return receipt_detail;
        }

        public void setReceipt_detail(List<Account> receipt_detail) {
            this.receipt_detail = receipt_detail;
        }

        public List<Order> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<Order> order_list) {
            this.order_list = order_list;
        }

        public List<PrepareReceiptOrder> getPrepare_receipt_list() {
            return prepare_receipt_list;
        }

        public void setPrepare_receipt_list(List<PrepareReceiptOrder> prepare_receipt_list) {
            this.prepare_receipt_list = prepare_receipt_list;
        }

        /**
         * Identifies an order linked through the advance receipt by both its id and its order
         * number; no amount is carried per order here.
         */
        public static class PrepareReceiptOrder implements Serializable {
            private String order_id;
            private String order_no;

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
        }
    }
}
