package com.solsarex.saas.event;

import com.solsarex.saas.entity.UploadImageEntity;
import com.solsarex.saas.event.log.PaySupplierEvent.DataBean.PrepayOrderBean;
import java.io.Serializable;
import java.util.List;

/**
 * An owner or supplier payment: the accounts paid from, the prepayments used and the orders settled.
 */
public class OwnerLogPayDetail implements Serializable {
    private String pay_id;
    private String order_no;
    private String deal_user_name;
    private String shop_name;
    private String account_name;
    private String type_name;
    private String pay_user_name;
    private String amount_payable;
    private String amount_paid;
    private String prepare_pay_amount;
    private String discount_amount;
    private String total_amount;
    private String note;
    private String tdate;
    private String state;
    private List<PayDetail> pay_detail;
    private List<PrepayOrderBean> prepare_pay_list;
    private List<Order> order_list;
    private List<UploadImageEntity> images;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getDeal_user_name() {
        return deal_user_name;
    }

    public void setDeal_user_name(String deal_user_name) {
        this.deal_user_name = deal_user_name;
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getPay_user_name() {
        return pay_user_name;
    }

    public void setPay_user_name(String pay_user_name) {
        this.pay_user_name = pay_user_name;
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

    public String getPrepare_pay_amount() {
        return prepare_pay_amount;
    }

    public void setPrepare_pay_amount(String prepare_pay_amount) {
        this.prepare_pay_amount = prepare_pay_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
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

    public List<PayDetail> getPay_detail() {
        return pay_detail;
    }

    public void setPay_detail(List<PayDetail> pay_detail) {
        this.pay_detail = pay_detail;
    }

    public List<PrepayOrderBean> getPrepare_pay_list() {
        return prepare_pay_list;
    }

    public void setPrepare_pay_list(List<PrepayOrderBean> prepare_pay_list) {
        this.prepare_pay_list = prepare_pay_list;
    }

    public List<Order> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<Order> order_list) {
        this.order_list = order_list;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    public void setImages(List<UploadImageEntity> images) {
        this.images = images;
    }

    public static class PayDetail implements Serializable {
        private String account_name;
        private String amount;

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
