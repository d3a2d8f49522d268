/*
 * Holds one row of a stock setting save, with product id, warehouse id, quantity and cost price
 * all as text, stored and returned without checks.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * One product's initial stock in a warehouse, as sent when stock settings are saved.
 */
public class StockSettingPostProduct implements Serializable {
    private String product_id;
    private String warehouse_id;
    /**
     * quantity and cost_price are text, so a value such as "12.5" goes out exactly as given, with
     * no rounding or validation here.
     */
    private String quantity;
    private String cost_price;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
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
}
