/*
 * Holds the filter of one supplier's ledger query as nullable strings with plain accessors and no
 * validation. Several filters come as an id stored next to a display name: payment_type with
 * payment_type_name, account_id with account_name, shop_id with shop_name, and create_user_id with
 * create_user_name. Nothing keeps a pair consistent, so a caller that changes an id must update
 * its name as well.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of a supplier's ledger: dates, order number, payment type, account, shop, creator, and
 * which rows (owed, paid, returns).
 */
public class SupplierLogDetailSearch implements Serializable {
    private String supplier_id;
    /**
     * begin_date and end_date are neither parsed nor ordered here, so a begin after end is kept as
     * given.
     */
    private String begin_date;
    private String end_date;
    private String order_no;
    private String payment_type;
    /**
     * Display name kept beside payment_type. Changing the id without this field leaves the two out
     * of step.
     */
    private String payment_type_name;
    private String account_id;
    private String account_name;
    private String shop_id;
    private String shop_name;
    private String create_user_id;
    private String create_user_name;
    /**
     * filter_owed, filter_pay and filter_return are three independent string flags, and any
     * combination may be set. A reader that checks for empty text must also handle null, which is
     * what an unset flag holds.
     */
    private String filter_owed;
    private String filter_pay;
    private String filter_return;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getFilter_owed() {
        return filter_owed;
    }

    public void setFilter_owed(String filter_owed) {
        this.filter_owed = filter_owed;
    }

    public String getFilter_pay() {
        return filter_pay;
    }

    public void setFilter_pay(String filter_pay) {
        this.filter_pay = filter_pay;
    }

    public String getFilter_return() {
        return filter_return;
    }

    public void setFilter_return(String filter_return) {
        this.filter_return = filter_return;
    }
}
