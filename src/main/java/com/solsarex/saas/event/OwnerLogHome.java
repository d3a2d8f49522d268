/*
 * Holds one log row as eighteen string fields: ids, several amounts, deal references, a date, a
 * state and display names. Every field is null until its setter runs, and no method derives one
 * field from another, so each value is exactly what a caller stored.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class OwnerLogHome implements Serializable {
    /**
     * id and deal_id are distinct fields; setId never touches deal_id or deal_order_no.
     */
    private String id;
    /**
     * payment_type and payment_type_name are stored independently, as are account_id with
     * account_name and deal_type_id with deal_type_name; updating a code does not refresh its
     * name, so callers set both.
     */
    private String payment_type;
    private String account_id;
    /**
     * The five amount fields (discount, to pay, payable, paid, prepare to pay) are unrelated
     * strings here; no relation between them is checked, and callers must parse them before doing
     * arithmetic.
     */
    private String discount_amount;
    private String amount_topay;
    private String amount_payable;
    private String amount_paid;
    private String prepare_pay_amount;
    private String deal_type_id;
    private String deal_id;
    private String deal_order_no;
    /**
     * tdate is a plain string with no date format enforced, so comparing it as text matches date
     * order only if every caller uses the same fixed-width format.
     */
    private String tdate;
    /**
     * state holds whatever string the caller sets; no allowed values are defined in this class.
     */
    private String state;
    private String payment_type_name;
    private String account_name;//结算方式名称
    private String create_user_name;
    private String deal_type_name;
    private String batch_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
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

    public String getDeal_type_id() {
        return deal_type_id;
    }

    public void setDeal_type_id(String deal_type_id) {
        this.deal_type_id = deal_type_id;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getDeal_type_name() {
        return deal_type_name;
    }

    public void setDeal_type_name(String deal_type_name) {
        this.deal_type_name = deal_type_name;
    }

    public String getAmount_topay() {
        return amount_topay;
    }

    public void setAmount_topay(String amount_topay) {
        this.amount_topay = amount_topay;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }
}
