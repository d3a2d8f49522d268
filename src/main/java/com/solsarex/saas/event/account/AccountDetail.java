/*
 * Carries the editable properties of one account as independent text fields with matching getters
 * and setters: the opening amount, type, shop, account and user_name, display order, note, state,
 * bank and fee. There is no constructor besides the implicit empty one, so every field starts null
 * and is filled one setter at a time. Nothing links related fields, so a type id and type name, or
 * a shop id and shop name, can disagree unless the caller sets them together.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * An account (cash, bank, WeChat, ...) as edited on its detail screen; state "0" in use.
 */
public class AccountDetail implements Serializable {
    private String account_id;
    private String name;
    /**
     * The starting amount is text like every other figure here. No setter parses or range-checks
     * it, so an empty string, null or non-numeric value is stored as it is.
     */
    private String init_amount;
    private String account_type_id;
    private String account_type_name;
    private String shop_id;
    private String shop_name;
    private String account;
    private String user_name;
    /**
     * Held as text, so a plain string comparison puts "10" before "9"; compare as numbers wherever
     * numeric order is needed.
     */
    private String display_order;
    private String note;
    private String state;
    private String bank;
    /**
     * fee is text and unrelated to init_amount here; neither is computed from the other.
     */
    private String fee;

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

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getAccount_type_id() {
        return account_type_id;
    }

    public void setAccount_type_id(String account_type_id) {
        this.account_type_id = account_type_id;
    }

    public String getAccount_type_name() {
        return account_type_name;
    }

    public void setAccount_type_name(String account_type_name) {
        this.account_type_name = account_type_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
