package com.solsarex.saas.entity;

/**
 * A tile of the market services grid. type picks the function ("0" market payment, "1" entry
 * appointment, "5" repair, "6" in/out fees, "7" source data); count is the number of pending bills
 * and is_show_tip "1" shows the tile's tip.
 */
public class ServiceMarketFunctionEntity {
    private String type;
    private String count;
    private String is_show_tip;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String is_show_tip() {
        return is_show_tip;
    }

    public void set_show_tip(String is_show_tip) {
        this.is_show_tip = is_show_tip;
    }
}
