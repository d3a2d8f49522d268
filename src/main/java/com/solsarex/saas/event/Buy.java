/*
 * Carries one row of the purchase list as a flat mutable bean with no nested objects and no logic;
 * each field is a String that stays null until set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A purchase order in the purchase list.
 */
public class Buy implements Serializable {
    /**
     * Without a declared serialVersionUID, Java derives one from the class's shape, so adding or
     * removing a field changes it and older serialized copies no longer read back.
     */
    private String buy_id;
    private String order_no;
    private String supplier_name;
    /**
     * The amount, tdate and the flags is_finish and state are text rather than numbers, dates or
     * booleans, so tests on them are string comparisons and sums need parsing first.
     */
    private String total_amount;
    private String tdate;
    private String warehouse_name;
    private String batch_number;
    private String is_finish;
    private String state;
    private String return_log;

    public String getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(String buy_id) {
        this.buy_id = buy_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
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

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReturn_log() {
        return return_log;
    }

    public void setReturn_log(String return_log) {
        this.return_log = return_log;
    }
}
