/*
 * Holds one account log entry as a serializable bean. Every field is a String with a plain getter
 * and setter, and nothing is validated, parsed or derived. Amounts such as amount, amount_payable
 * and amount_paid, the values tdate and atime, and flags like state and can_delete therefore reach
 * callers exactly as they were set. Default Java serialization writes all the fields. No
 * serialVersionUID is declared, so changing the class's members changes the one the JVM computes.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * Every field starts as null, so each getter returns null until its setter has been called or the
 * object has been deserialized from data that held a value.
 */
public class AccountLog  implements Serializable{

    private String id;
    private String payment_type;
    /**
     * The five amount fields are independent Strings and none is computed from the others. A
     * caller that wants a balance, such as amount_payable minus amount_paid, has to parse both and
     * handle null or non-numeric text itself.
     */
    private String amount;
    private String amount_payable;
    private String amount_paid;
    private String amount_receivable;
    private String amount_received;
    private String deal_type_id;
    private String deal_id;
    private String deal_order_no;
    private String type;
    private String note;
    /**
     * tdate and atime are separate strings with no format enforced, so comparing or sorting them
     * as dates needs parsing by the caller.
     */
    private String tdate;
    private String state;
    private String param_value;
    private String account_name;


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    private String deal_user_name;
    private String atime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    /**
     * Like state_name, this is not derived from its related field, here payment_type.
     */
    private String payment_type_name;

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

    private String create_user_name;

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getParam_value() {
        return param_value;
    }

    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }

    /**
     * state_name is set independently of state. Calling setState leaves state_name unchanged, so
     * both must be set together to stay consistent.
     */
    private String state_name;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    private String batch_number;

    public String getCan_delete() {
        return can_delete;
    }

    public void setCan_delete(String can_delete) {
        this.can_delete = can_delete;
    }

    /**
     * A String rather than a boolean, so a check on it must compare text and treat null as a
     * separate case.
     */
    private String can_delete;

}
