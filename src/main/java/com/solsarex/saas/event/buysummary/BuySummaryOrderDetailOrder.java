/*
 * Holds one purchase order in the order-level breakdown: its id and number, type name, date,
 * supplier, buyer, warehouse, and the owed, total and paid amounts with total packages and weight.
 * Each value is a String set and read as is, so the class never checks that paid plus owed equals
 * the total; any such relation must be checked by callers after parsing. Rows come in
 * BuySummaryOrderDetailEvent.Data.list.
 */
package com.solsarex.saas.event.buysummary;

import java.io.Serializable;

public class BuySummaryOrderDetailOrder implements Serializable {
    /**
     * Id of the order, kept apart from order_no; the two are separate fields and either can be
     * null.
     */
    private String buy_id;
    private String order_no;
    /**
     * Type as a display name only; no type code is kept, so telling types apart here means
     * comparing the name text.
     */
    private String order_type_name;
    /**
     * Date as text in whatever format it was set in; sorting it as a string gives date order only
     * if that format is fixed-width.
     */
    private String tdate;
    private String supplier_name;
    private String buy_user_name;
    private String warehouse_name;
    /**
     * For example, a total of "100.00", paid "60.00" and owed "40.00" are each stored unchanged;
     * no field is derived from the others.
     */
    private String owed_amount;
    private String total_amount;
    private String paid_amount;
    private String total_package;
    private String total_weight;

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

    public String getOrder_type_name() {
        return order_type_name;
    }

    public void setOrder_type_name(String order_type_name) {
        this.order_type_name = order_type_name;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getBuy_user_name() {
        return buy_user_name;
    }

    public void setBuy_user_name(String buy_user_name) {
        this.buy_user_name = buy_user_name;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }
}
