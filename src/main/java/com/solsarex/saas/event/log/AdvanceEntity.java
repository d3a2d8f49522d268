/*
 * Holds one advance payment as four text fields read and written only through plain accessors;
 * amounts and dates stay strings, so any parsing or arithmetic is left to the caller.
 */
package com.solsarex.saas.event.log;

import java.io.Serializable;

/**
 * An advance payment of a purchase.
 */
public class AdvanceEntity implements Serializable {
    /**
     * The type code and its display name travel together, and nothing here keeps the two
     * consistent.
     */
    private String payment_type;
    private String payment_type_name;
    private String amount;
    private String tdate;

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

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }
}
