/*
 * Holds one batch row: number, name, count and shop id as strings, plus the selected flag, which
 * both constructors start at false.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A batch (of own goods) with its stock count; selected is its check state in a list.
 */
public class Batch implements Serializable {
    private String batch_number;
    private String name;
    private String count;
    private String shop_id;
    private boolean selected;

    /**
     * Leaves every string null; values come from the setters or from parsing.
     */
    public Batch() {
    }

    /**
     * Sets only batch_number and name; count and shop_id stay null, so readers of those must allow
     * for it.
     */
    public Batch(String batch_number, String name) {
        this.batch_number = batch_number;
        this.name = name;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
