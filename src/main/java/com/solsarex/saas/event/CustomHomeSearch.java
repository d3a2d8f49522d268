/*
 * Collects the filter values for a customer list as plain strings, each settable on its own, with
 * getters that return exactly what was set. Ids sit beside display names for type, shop and
 * seller, and the owed range and dates are text, so parsing, range checks and empty-value handling
 * all fall to the code that reads this object.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of the customer ledger: owed filter, keyword, type, owed range, shop, seller and dates.
 */
public class CustomHomeSearch implements Serializable {
    /**
     * The owed filter is a free string; nothing here restricts which values it may hold.
     */
    private String filter_owed;
    private String keyword;
    private String type_id;
    private String type_name;
    /**
     * min_owed and max_owed are not compared here, so a minimum above the maximum is stored as is.
     */
    private String min_owed;
    private String max_owed;
    private String shop_id;
    private String shop_name;
    private String sell_user_id;
    private String sell_user_name;
    /**
     * Dates are strings with no format check and no ordering check between begin and end.
     */
    private String begin_date;
    private String end_date;

    public String getFilter_owed() {
        return filter_owed;
    }

    public void setFilter_owed(String filter_owed) {
        this.filter_owed = filter_owed;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getMin_owed() {
        return min_owed;
    }

    public void setMin_owed(String min_owed) {
        this.min_owed = min_owed;
    }

    public String getMax_owed() {
        return max_owed;
    }

    public void setMax_owed(String max_owed) {
        this.max_owed = max_owed;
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

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
