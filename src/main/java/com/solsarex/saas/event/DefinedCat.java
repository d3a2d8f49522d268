/*
 * Holds one product category for a filter list: its id and name, a product count as text, and also
 * a separate int count and an is_select flag that start at 0 and false.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A product category (filter), with the number of products in it.
 */
public class DefinedCat implements Serializable {
    private String cat_id;
    private String name;
    private String product_count;
    /**
     * Separate from product_count; nothing here keeps the int and the text in step.
     */
    private int count;
    private boolean is_select;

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

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
