/*
 * Serializable pair of an order id and a pay amount, both strings set in the constructor; only the
 * id has a getter.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;

public class SupplierLogOrderEntity implements Serializable{
    private String id,pay_amount;

    public SupplierLogOrderEntity(String id, String pay_amount) {
        this.id = id;
        this.pay_amount = pay_amount;
    }

    public String getId() {
        return id;
    }
}
