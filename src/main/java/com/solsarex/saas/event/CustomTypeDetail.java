/*
 * Holds the full record of one customer type: id, name, note and two flags kept as text.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A customer type: have_price "1" means it has its own prices, have_discount "1" a discount.
 */
public class CustomTypeDetail implements Serializable {
    private String type_id;
    private String name;
    private String note;
    /**
     * Both flags are strings, not booleans, so test them with "1".equals(...), which also handles
     * null without an exception.
     */
    private String have_price;
    private String have_discount;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getHave_price() {
        return have_price;
    }

    public void setHave_price(String have_price) {
        this.have_price = have_price;
    }

    public String getHave_discount() {
        return have_discount;
    }

    public void setHave_discount(String have_discount) {
        this.have_discount = have_discount;
    }
}
