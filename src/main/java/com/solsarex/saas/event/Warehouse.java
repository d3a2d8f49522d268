/*
 * Holds one warehouse row as string fields with plain accessors. The two-argument constructor
 * fills only warehouse_id and name, leaving shop, charge user and state null. The no-argument
 * constructor leaves every field null, for setters or a reflection-based reader to fill.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A warehouse in the warehouse lists; state "0" in use.
 */
public class Warehouse implements Serializable {
    private String warehouse_id;
    private String name;
    private String shop_id;
    private String shop_name;
    private String charge_user_name;
    /**
     * Compare as a string, and expect null from objects built with the two-argument constructor.
     */
    private String state;

    public Warehouse() {
    }

    /**
     * Leaves every other field null, so code reading shop_name or state from such an object must
     * handle null.
     */
    public Warehouse(String warehouse_id, String name) {
        this.warehouse_id = warehouse_id;
        this.name = name;
    }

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

    public String getCharge_user_name() {
        return charge_user_name;
    }

    public void setCharge_user_name(String charge_user_name) {
        this.charge_user_name = charge_user_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
