/*
 * Collects the filter values for an account log query as independent text fields, each with a
 * plain getter and setter. The account, payment type, shop, creator and trading partner filters
 * each come as a pair of an id field and a name field, and setting one field of a pair never
 * changes the other. Every field starts null. No method checks that begin_date comes before
 * end_date, or that the dates share a format.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * Filter of the account log: dates, account, payment type, shop, creator, trading partner, order
 * number, state and direction (type "1" income, "2" expense, null both).
 */
public class AccountLogSearch implements Serializable {
    /**
     * type is a String, so test it with "1".equals(type) rather than ==, which compares
     * references.
     */
    private String type;
    private String state;
    /**
     * Both dates are plain strings with no parsing, so an empty string is stored as given and not
     * turned into null.
     */
    private String begin_date;
    private String end_date;
    /**
     * account_id and account_name are separate fields, so clearing the account filter means
     * setting both to null; the same holds for the other id and name pairs below.
     */
    private String account_id;
    private String account_name;
    private String payment_type;
    private String payment_type_name;
    private String shop_id;
    private String shop_name;
    private String create_user_id;
    private String create_user_name;
    /**
     * The trading partner filter spans three fields, deal_user_type, deal_user_id and
     * deal_user_name, and nothing here keeps them consistent with each other.
     */
    private String deal_user_type;
    private String deal_user_id;
    private String deal_user_name;
    /**
     * order_no is stored exactly as set, with no trimming or case change.
     */
    private String order_no;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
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

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getDeal_user_type() {
        return deal_user_type;
    }

    public void setDeal_user_type(String deal_user_type) {
        this.deal_user_type = deal_user_type;
    }

    public String getDeal_user_id() {
        return deal_user_id;
    }

    public void setDeal_user_id(String deal_user_id) {
        this.deal_user_id = deal_user_id;
    }

    public String getDeal_user_name() {
        return deal_user_name;
    }

    public void setDeal_user_name(String deal_user_name) {
        this.deal_user_name = deal_user_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
