/*
 * Holds one warehouse's sales totals (packages, weight, amount, cost, profit, profit rate and sell
 * rate) as Strings, with only getters and setters. It implements Serializable and every field is a
 * String, so default Java serialization carries the whole object wherever a Serializable is
 * required, such as an Intent extra.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;

public class SellStoreSummaryStore implements Serializable {

    /**
     * Every field starts null and setters store their argument unchanged; callers must parse the
     * numeric ones and handle null for keys the payload omits.
     */
    private String warehouse_id;
    private String warehouse_name;
    private String total_package;
    private String total_weight;
    private String total_amount;
    private String profit;
    private String profit_rate;
    private String cost;
    private String sell_rate;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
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

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getSell_rate() {
        return sell_rate;
    }

    public void setSell_rate(String sell_rate) {
        this.sell_rate = sell_rate;
    }
}
