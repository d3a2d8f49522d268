/*
 * Holds the summary of one replenishment order as a list row: its id, number, handling user, total
 * amount, date, warehouse and state, all as text. It carries no product lines or actions, and it
 * has no logic beyond getters and setters.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A replenishment order in the list.
 */
public class ReplenishmentEvent implements Serializable {
    /**
     * Every field is a String left null until a setter or a reader fills it, so any getter here
     * may return null.
     */
    private String rid;
    private String order_no;
    private String deal_user_name;
    private String total_amount;
    private String tdate;
    private String warehouse_name;
    private String state;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getDeal_user_name() {
        return deal_user_name;
    }

    public void setDeal_user_name(String deal_user_name) {
        this.deal_user_name = deal_user_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
