/*
 * Describes one shop as string fields plus a single boolean flag, all reached through accessors.
 * Every string starts as null and the flag starts as false.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A shop; state "1" not usable, is_over "1" when its validity has ended; select is its check
 * state in a list.
 */
public class Shop implements Serializable {
    private String shop_id;
    private String shop_no;
    private String name;
    private String state;
    /**
     * valid_time and valid_date are separate strings; nothing here keeps them consistent with each
     * other or with is_over.
     */
    private String valid_time;
    private String valid_date;
    private String is_over;
    /**
     * select is public as well as behind isSelect and setSelect, so direct field access changes
     * the same value the accessors use.
     */
    public boolean select;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_no() {
        return shop_no;
    }

    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
