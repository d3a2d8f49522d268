/*
 * Holds one product's stock row for one warehouse in a stock setting order, with every value kept
 * as text. The current quantity and cost price sit beside the entered pair, so the entered values
 * can change without losing the current ones. The getters and setters store and return values with
 * no checks.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A product's stock in one warehouse; quantity_setting and cost_price_setting hold the values
 * being entered, quantity and cost_price the current ones.
 */
public class StockSettingDetailGroupItem implements Serializable {
    private String warehouse_id;
    private String warehouse_name;
    /**
     * is_fixed and is_init are flags held as text, so they are tested by string comparison rather
     * than as booleans.
     */
    private String is_fixed;
    private String package_unit_name;
    private String is_init;
    /**
     * number is text with no numeric check, and it is independent of quantity here.
     */
    private String number;
    private String quantity;
    private String cost_price;
    /**
     * The two setting fields start null and this class never copies quantity or cost_price into
     * them, so a null quantity_setting can sit next to a quantity of "10".
     */
    private String quantity_setting;
    private String cost_price_setting;

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    public String getIs_init() {
        return is_init;
    }

    public void setIs_init(String is_init) {
        this.is_init = is_init;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getQuantity_setting() {
        return quantity_setting;
    }

    public void setQuantity_setting(String quantity_setting) {
        this.quantity_setting = quantity_setting;
    }

    public String getCost_price_setting() {
        return cost_price_setting;
    }

    public void setCost_price_setting(String cost_price_setting) {
        this.cost_price_setting = cost_price_setting;
    }
}
