/*
 * Holds one payment record as three strings (amount, creation time, name) with plain getters and
 * setters; being Serializable, it can be put whole into a Bundle or Intent extra.
 */
package com.solsarex.saas.bean;

import java.io.Serializable;

/**
 * One payment of an agent settlement.
 */
public class PayRecordItem implements Serializable {
    private String amount;
    private String create_time;
    private String name;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
