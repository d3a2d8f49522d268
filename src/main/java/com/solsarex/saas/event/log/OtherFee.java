/*
 * Holds one fee entry as eleven string fields, each read and written through a plain getter and
 * setter, so the object can be filled and read property by property and, through Serializable,
 * passed on whole. Amounts, the date, the paid flag and every id stay as text, so nothing here
 * parses, rounds or checks them and callers do any conversion. The only method with logic, init,
 * copies an id and a name from a PaymentType into payment_type and payment_type_name. It leaves
 * payment_type_id as it was, so that field holds only what setPayment_type_id put there.
 */
package com.solsarex.saas.event.log;

import com.solsarex.saas.event.account.PaymentType;

import java.io.Serializable;

public class OtherFee implements Serializable {
    private String is_pay;
    private String id;
    private String payment_type_id;
    private String deal_order_no;
    private String tdate;
    private String payment_type_name;
    private String create_user_name;
    /**
     * Held apart from amount; this class never compares, sums or subtracts the two.
     */
    private String amount_paid;
    private String amount;
    private String payment_type;
    private String account_id;

    public String getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public String getDeal_order_no() {
        return deal_order_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_type_id() {
        return payment_type_id;
    }

    public void setPayment_type_id(String payment_type_id) {
        this.payment_type_id = payment_type_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * Both fields are overwritten on every call, so calling again with another PaymentType
     * replaces the earlier id and name. A null argument fails with NullPointerException on the
     * first getter call, before either field changes.
     */
    public void init(PaymentType paymentType){
        payment_type = paymentType.getPayment_type_id();
        payment_type_name = paymentType.getName();
    }
}
