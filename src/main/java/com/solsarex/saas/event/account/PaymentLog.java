/*
 * Holds one payment record as a serializable bean of String fields, each with a plain getter and
 * setter and no validation or conversion. Values such as amount, pay_status and create_time keep
 * whatever text was set and are null until set. The field names pay_type, deal_type, pay_status,
 * create_user_name and shop_name match fields of PaymentLogSearch in this package.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

public class PaymentLog  implements Serializable {
    public String getPayment_no() {
        return payment_no;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    private String payment_no;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    private String pay_type;

    public String getDeal_order_no() {
        return deal_order_no;
    }

    public void setDeal_order_no(String deal_order_no) {
        this.deal_order_no = deal_order_no;
    }

    private String deal_order_no;

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    private String deal_type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Kept as text, so arithmetic or comparison needs parsing by the caller, who must also allow
     * for null.
     */
    private String amount;
    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    private String pay_status;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Stored as given with no format checked. Ordering by it as text only matches time order if
     * every value shares one fixed-width format.
     */
    private String create_time;

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    /**
     * Set independently of pay_status; nothing here keeps the two consistent.
     */
    private String result_msg;

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    private String create_user_name;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    private String shop_name;

}
