/*
 * Pairs an account id with an amount as text. The empty constructor leaves both null, while the
 * two-argument constructor sets both, as in new Amout("5", "60.00").
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * An amount taken from one account.
 */
public class Amout implements Serializable {
    private String account_id;
    private String amount;

    public Amout() {
    }

    public Amout(String account_id, String amount) {
        this.account_id = account_id;
        this.amount = amount;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
