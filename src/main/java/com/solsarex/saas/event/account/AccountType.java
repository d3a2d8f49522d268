/*
 * Pairs an account type id with its name. Both are text, start null and are set through separate
 * setters with no checks.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * An account type.
 */
public class AccountType implements Serializable {
    private String account_type_id;
    private String name;

    public String getAccount_type_id() {
        return account_type_id;
    }

    public void setAccount_type_id(String account_type_id) {
        this.account_type_id = account_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
