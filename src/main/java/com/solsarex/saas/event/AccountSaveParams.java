/*
 * Holds seven text fields, set and read through plain accessors with no checks, so number formats
 * and allowed state values are kept only by the code that fills it.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Body of account/save: a new account with its type, opening amount, order and state.
 */
public class AccountSaveParams implements Serializable {
    private String account_id;
    private String name;
    private String account_type_id;
    /**
     * Text, not a number: a value such as "100.00" goes out exactly as set, with no rounding or
     * parsing here.
     */
    private String init_amount;
    /**
     * Also text, so "10" sorts before "9" wherever these values are compared as strings.
     */
    private String display_order;
    private String state;
    private String note;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_type_id() {
        return account_type_id;
    }

    public void setAccount_type_id(String account_type_id) {
        this.account_type_id = account_type_id;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
