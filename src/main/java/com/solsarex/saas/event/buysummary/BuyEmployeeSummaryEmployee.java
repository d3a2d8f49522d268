/*
 * Holds one row of the purchase summary grouped by buyer: the buyer's id and name, the warehouse,
 * and the totals for amount, count, rate, packages and weight. Every field is a String with a
 * plain getter and setter, so parsing, formatting and any sums across rows happen in the code that
 * uses it. It is listed by BuyEmployeeSummaryEvent.Data next to one BuySummaryTotal for the whole
 * result.
 */
package com.solsarex.saas.event.buysummary;

import java.io.Serializable;

public class BuyEmployeeSummaryEmployee implements Serializable {
    private String buy_user_id;
    private String buy_user_name;
    /**
     * Warehouse name only; no warehouse id is kept, so rows cannot be matched to a warehouse by
     * key here.
     */
    private String warehouse_name;
    private String total_amount;
    private String number;
    /**
     * Rate kept as text exactly as set; whether it is a fraction or a percentage is not fixed in
     * this class.
     */
    private String buy_rate;
    private String total_package;
    private String total_weight;

    public String getBuy_user_id() {
        return buy_user_id;
    }

    public void setBuy_user_id(String buy_user_id) {
        this.buy_user_id = buy_user_id;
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

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBuy_rate() {
        return buy_rate;
    }

    public void setBuy_rate(String buy_rate) {
        this.buy_rate = buy_rate;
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
