package com.solsarex.saas.event.log;

import java.io.Serializable;

/**
 * An order (or opening balance) a customer payment settles, with the amount paid on it.
 */
public class CustomLogOtherEntity implements Serializable {
    private String id;
    private String pay_amount;

    public CustomLogOtherEntity() {
    }

    public CustomLogOtherEntity(String id, String pay_amount) {
        this.id = id;
        this.pay_amount = pay_amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }
}
