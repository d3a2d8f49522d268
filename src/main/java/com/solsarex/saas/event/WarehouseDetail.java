/*
 * Holds a warehouse's full editable record as nullable string fields, with one getter and setter
 * each and no checks. Beyond the fields of a list row, it adds charge_user_id, display_order and
 * note. The charge user appears as both an id and a name, and nothing here keeps the two in step.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A warehouse; state "0" is blocked.
 */
public class WarehouseDetail implements Serializable {
    private String warehouse_id;
    private String name;
    private String charge_user_id;
    private String charge_user_name;
    private String shop_id;
    private String shop_name;
    /**
     * display_order is a string, so sorting by it as text puts "10" before "9". Parse it to sort
     * numerically, and handle null or non-numeric values.
     */
    private String display_order;
    private String note;
    /**
     * Compared as text, and null when never set.
     */
    private String state;

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCharge_user_id() {
        return charge_user_id;
    }

    public void setCharge_user_id(String charge_user_id) {
        this.charge_user_id = charge_user_id;
    }

    public String getCharge_user_name() {
        return charge_user_name;
    }

    public void setCharge_user_name(String charge_user_name) {
        this.charge_user_name = charge_user_name;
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
}
