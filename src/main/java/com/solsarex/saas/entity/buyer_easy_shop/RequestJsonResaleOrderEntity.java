/*
 * Groups a resale order into one object: order, warehouse, seller, date, note and weight unit as
 * Strings, a list of RequestResaleOrderEntity items and an account id. The eight-argument
 * constructor is the only way to create it, and setters can then replace any value. Nothing here
 * checks the values or links them to each other.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

public class RequestJsonResaleOrderEntity {
    private String sell_weight_unit;
    private String order_id;
    private String warehouse_id;
    private String sell_user_id;
    private String sell_date;
    private String sell_note;
    /**
     * Holds the caller's list reference; the getter hands back the same list, so edits to it
     * change this request.
     */
    private List<RequestResaleOrderEntity> products;

    /**
     * Declared after products and passed last to the constructor.
     */
    private String account_id;

    /**
     * All arguments but products are Strings, so swapping two of them, such as sell_user_id and
     * warehouse_id, compiles silently.
     */
    public RequestJsonResaleOrderEntity(String sell_weight_unit, String order_id, String warehouse_id, String sell_user_id, String sell_date, String sell_note, List<RequestResaleOrderEntity> products, String account_id) {
        this.sell_weight_unit = sell_weight_unit;
        this.order_id = order_id;
        this.warehouse_id = warehouse_id;
        this.sell_user_id = sell_user_id;
        this.sell_date = sell_date;
        this.sell_note = sell_note;
        this.products = products;
        this.account_id = account_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getSell_weight_unit() {
        return sell_weight_unit;
    }

    public void setSell_weight_unit(String sell_weight_unit) {
        this.sell_weight_unit = sell_weight_unit;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public String getSell_date() {
        return sell_date;
    }

    public void setSell_date(String sell_date) {
        this.sell_date = sell_date;
    }

    public String getSell_note() {
        return sell_note;
    }

    public void setSell_note(String sell_note) {
        this.sell_note = sell_note;
    }

    public List<RequestResaleOrderEntity> getProducts() {
        return products;
    }

    public void setProducts(List<RequestResaleOrderEntity> products) {
        this.products = products;
    }
}
