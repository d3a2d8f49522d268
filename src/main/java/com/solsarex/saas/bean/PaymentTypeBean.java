/*
 * Holds one payment type as string fields that the accessors store and return unchanged. Nothing
 * here parses or checks them, so the id, the display order and the state keep whatever text was
 * set, and order is compared as text unless a caller parses it.
 */
package com.solsarex.saas.bean;

import java.io.Serializable;

/**
 * A payment (ledger entry) type; state "0" blocked, "1" in use.
 */
public class PaymentTypeBean implements Serializable {
    private String payment_type_id;
    private String name;
    private String display_order;
    private String note;
    private String state;

    /**
     * Leaves every field null.
     */
    public PaymentTypeBean() {
    }

    /**
     * Sets only the id and the name; display_order, note and state stay null until set, so code
     * that reads them must allow null.
     */
    public PaymentTypeBean(String payment_type_id, String name) {
        this.payment_type_id = payment_type_id;
        this.name = name;
    }

    public String getPayment_type_id() {
        return payment_type_id;
    }

    public void setPayment_type_id(String payment_type_id) {
        this.payment_type_id = payment_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
