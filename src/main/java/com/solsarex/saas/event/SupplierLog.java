/*
 * Describes one supplier ledger entry: the deal's order number, date, type and id, payment type,
 * amounts owed, paid, still due and discounted, plus creator, state, shop, batch number and a
 * planned payment amount. Every value is held as text, so callers parse amounts themselves. A
 * boolean selection flag sits beside the data, and lists of these records arrive inside
 * SupplierLogDetailEvent.DataBean.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so a whole record serializes with it.
 */
public class SupplierLog implements Serializable {
    private String id;
    private String deal_order_no;
    private String tdate;
    private String deal_type_id;
    private String deal_type_name;
    private String deal_id;
    private String payment_type;
    private String payment_type_name;
    private String amount;

    /**
     * amount_payable, amount_paid and amount_topay are independent strings; nothing here keeps
     * them consistent, so any payable-minus-paid rule belongs to the caller.
     */
    private String amount_payable;
    private String amount_paid;
    private String amount_topay;
    private String create_user_name;
    private String state;
    private String discount_amount;
    private String shop_name;
    private String account_id;
    private String account_name;
    private String batch_number;
    /**
     * Planned payment stored as text; it is not checked against amount_topay here.
     */
    private String prepare_pay_amount;

    //本地自动加入变量，用作多选
    private boolean isChecked = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeal_order_no() {
        return deal_order_no;
    }

    public void setDeal_order_no(String deal_order_no) {
        this.deal_order_no = deal_order_no;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getDeal_type_id() {
        return deal_type_id;
    }

    public void setDeal_type_id(String deal_type_id) {
        this.deal_type_id = deal_type_id;
    }

    public String getDeal_type_name() {
        return deal_type_name;
    }

    public void setDeal_type_name(String deal_type_name) {
        this.deal_type_name = deal_type_name;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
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

    public String getAmount_topay() {
        return amount_topay;
    }

    public void setAmount_topay(String amount_topay) {
        this.amount_topay = amount_topay;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPrepare_pay_amount() {
        return prepare_pay_amount;
    }

    public void setPrepare_pay_amount(String prepare_pay_amount) {
        this.prepare_pay_amount = prepare_pay_amount;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }
}
