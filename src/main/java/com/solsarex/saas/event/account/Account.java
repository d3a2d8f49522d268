/*
 * Holds one account's identity, type, shop, money figures and a check flag as plain mutable
 * fields. Each field is read and written through its own getter and setter, with no checks or
 * conversion. Every money figure is kept as text exactly as set, so any parsing or formatting
 * happens wherever the value is read. is_select is the only field that is not text, and it starts
 * false under both constructors.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * An account (cash, bank, WeChat, ...) with the amount paid from or into it; is_select is its
 * check state in a list.
 */
public class Account implements Serializable {
    /**
     * account_id and accountId are separate fields. Setting one leaves the other unchanged, so
     * code that reads the id must know which of the two was filled.
     */
    private String account_id;
    private String accountId;
    private String name;
    private String account_name;
    private String account_type_id;
    private String account_type_name;
    private String shop_id;
    private String shop_name;
    /**
     * This amount and the money fields below it are stored as strings exactly as given. No setter
     * checks that they are numeric, so null, empty or non-numeric values pass through unchanged.
     */
    private String amount;
    private String price;
    private String fee;
    private String service_amount;
    private String received_amount;
    private String paid_amount;
    private String state;
    /**
     * Defaults to false, so a newly built account starts unchecked until setIs_select(true) is
     * called.
     */
    private boolean is_select;

    public Account() {
    }

    /**
     * Fills only the id and name. Every other text field, including accountId and all amounts,
     * stays null, and is_select stays false.
     */
    public Account(String account_id, String name) {
        this.account_id = account_id;
        this.name = name;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the flag as stored by setIs_select, or the false default; nothing else in the class
     * changes it.
     */
    public boolean getIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
