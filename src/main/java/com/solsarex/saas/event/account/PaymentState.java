/*
 * Pairs a payment state id with its name as text. Both start null and are set independently, with
 * no checks.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * A payment state to filter payments by.
 */
public class PaymentState implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
