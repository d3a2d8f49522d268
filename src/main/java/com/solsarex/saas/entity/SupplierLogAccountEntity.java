/*
 * Serializable pair of an account id and an amount, both strings, set only through the
 * constructor.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;

public class SupplierLogAccountEntity implements Serializable{
    private String account_id,amount;

    public SupplierLogAccountEntity(String account_id, String amount) {
        this.account_id = account_id;
        this.amount = amount;
    }
}
