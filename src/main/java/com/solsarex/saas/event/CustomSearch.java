/*
 * Holds the chosen customer-list filter: each choice keeps both its id and its display name, next
 * to a free keyword, a state and the needSan switch.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of the customer list (area, type, keyword, state); needSan false leaves out the walk-in
 * customers.
 */
public class CustomSearch implements Serializable {
    /**
     * The id and name of the same area are stored apart, and setting one never updates the other,
     * so callers keep them in step.
     */
    private String area_id;
    private String area_name;
    private String type_id;
    private String type_name;
    private String keyword;
    private String state;
    /**
     * Public as well as behind accessors, so it can be changed either way. It starts true, so a
     * fresh filter keeps walk-in customers until switched off.
     */
    public boolean needSan = true;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isNeedSan() {
        return needSan;
    }

    public void setNeedSan(boolean needSan) {
        this.needSan = needSan;
    }
}
