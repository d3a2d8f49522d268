/*
 * Holds one row of the payment list, the element type of PaymentGroup.list. Every field except
 * checked is a String with no initializer, so each stays null until a parse or a setter fills it,
 * and no accessor trims, converts or checks what it stores. The checked flag lives only in the app
 * and starts false on each new record.
 */
package com.solsarex.saas.entity;

/**
 * A payment record (收付款流水) of the payment list.
 */
public class PaymentListEntity {
    private String id;
    private String order_no;
    private String tdate;
    private String payment_type_name;
    /**
     * Text, not a number: summing amounts means parsing each one, and the caller must handle a
     * null or non-numeric value.
     */
    private String amount;
    private String batch_number;
    private String create_user_name;
    private String deal_user_name;
    /** Kind of order the record comes from; with deal_id it opens that order. */
    private String deal_type_id;
    private String deal_id;
    /** "1": the record may be deleted. */
    private String can_delete;
    /** Ticked in the list; local state, not sent by the server. */
    private boolean checked;

    /**
     * False on every new record, since a boolean field starts false, and it changes only through
     * setChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getDeal_user_name() {
        return deal_user_name;
    }

    public void setDeal_user_name(String deal_user_name) {
        this.deal_user_name = deal_user_name;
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

    public String getCan_delete() {
        return can_delete;
    }

    /**
     * Stores the text as given; no check here limits it to "1" or to any other value.
     */
    public void setCan_delete(String can_delete) {
        this.can_delete = can_delete;
    }
}
