/*
 * Holds one shop's opening balance entry for a customer or supplier: the shop, a name, the amount,
 * a date and a note, all as text with no checks.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A customer's (or supplier's) opening balance in one shop.
 */
public class CustomShopInitEvent implements Serializable {
    private String shop_id;
    private String name;
    /**
     * Amount as text: parse it before adding it to anything, and expect null when it was never
     * set.
     */
    private String init_amount;
    private String tdate;
    private String note;
    /**
     * Kept as text rather than a boolean, so callers compare its string value.
     */
    private String is_shop_init_amount;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIs_shop_init_amount() {
        return is_shop_init_amount;
    }

    public void setIs_shop_init_amount(String is_shop_init_amount) {
        this.is_shop_init_amount = is_shop_init_amount;
    }
}
