/*
 * Holds a product offered for stock setting by its id, category id and name, all as text, with
 * plain getters and setters.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A product that can be given an initial stock.
 */
public class StockSettingProduct implements Serializable {
    private String product_id;
    /**
     * cat_id is stored as text and is not checked against any category here.
     */
    private String cat_id;
    private String name;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
