/*
 * Holds the filter values for the stock setting list, namely the state, an order number and a date
 * range, all as text with plain getters and setters.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of the stock setting list.
 */
public class StockSettingSearch implements Serializable {
    private String state;
    private String order_no;
    /**
     * begin_date and end_date are neither checked nor ordered here, so a begin date after the end
     * date, or either one left null, is kept unchanged.
     */
    private String begin_date;
    private String end_date;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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
