/*
 * Holds the summary of one give-away order as a list row: its id, number, customer, total product
 * cost, date, warehouse, package and weight totals, and state. Every field is text with a plain
 * getter and setter, and the class computes nothing from them.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A give-away order in the list.
 */
public class SellGive implements Serializable {
    private String sell_give_id;
    private String order_no;
    private String custom_name;
    /**
     * Stored as text. Code that totals several orders must parse each value, and a null or
     * non-numeric entry makes Double.parseDouble throw.
     */
    private String total_product_cost;
    private String tdate;
    private String warehouse_name;
    private String total_package;
    private String total_weight;
    /**
     * Compared as text. A check written as "3".equals(getState()) does not throw when state is
     * null, whereas getState().equals("3") would throw NullPointerException.
     */
    private String state;

    public String getSell_give_id() {
        return sell_give_id;
    }

    public void setSell_give_id(String sell_give_id) {
        this.sell_give_id = sell_give_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getTotal_product_cost() {
        return total_product_cost;
    }

    public void setTotal_product_cost(String total_product_cost) {
        this.total_product_cost = total_product_cost;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
