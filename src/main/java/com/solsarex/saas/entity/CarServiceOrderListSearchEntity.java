/*
 * Holds the four String filter values of the order list, each with a plain getter and setter.
 * Nothing here parses or checks them, so the date format and whether start_date comes before
 * end_date rest with the caller.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * 叫车订单 list filter: which time the range applies to, the range and the platform.
 */
public class CarServiceOrderListSearchEntity implements Serializable {
    /**
     * Chooses which of the order's times start_date and end_date bound; the value is stored
     * unchecked.
     */
    private String time_type;
    private String start_date;
    private String end_date;
    private String platform_type;

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }
}
