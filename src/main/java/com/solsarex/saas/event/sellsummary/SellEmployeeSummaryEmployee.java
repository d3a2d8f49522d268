/*
 * Describes one salesperson's row in a sales summary: the user id and name, how many customers and
 * sales they had, and quantity, amount, cost, profit, margin and floor_amount figures. Every field
 * is a string behind a plain getter and setter, so nothing is parsed, checked or recomputed, and
 * each value stays null until set.
 */
package com.solsarex.saas.event.sellsummary;

public class SellEmployeeSummaryEmployee {
    /**
     * sell_user_id and user_name are set separately; nothing here keeps the name in step with the
     * id.
     */
    private String sell_user_id;
    /**
     * Set independently of sell_count; this class keeps no relation between the two counts.
     */
    private String custom_count;
    private String sell_count;
    private String margin_profit;
    private String total_package;
    private String total_weight;
    private String total_amount;
    private String cost;
    /**
     * avg_cost, margin_profit and margin_profit_rate are stored values, not computed from cost,
     * total_amount or the quantities, so changing those leaves them as they were.
     */
    private String avg_cost;
    private String margin_profit_rate;
    private String total_profit;
    private String weight_unit_str;   //单位
    private String user_name;         //用户名字
    /**
     * Text value set independently of total_amount; no arithmetic between them happens here.
     */
    private String floor_amount;      //地头价

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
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

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }

    public String getCustom_count() {
        return custom_count;
    }

    public void setCustom_count(String custom_count) {
        this.custom_count = custom_count;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public String getMargin_profit() {
        return margin_profit;
    }

    public void setMargin_profit(String margin_profit) {
        this.margin_profit = margin_profit;
    }

    public String getMargin_profit_rate() {
        return margin_profit_rate;
    }

    public void setMargin_profit_rate(String margin_profit_rate) {
        this.margin_profit_rate = margin_profit_rate;
    }

    public String getWeight_unit_str() {
        return weight_unit_str;
    }

    public void setWeight_unit_str(String weight_unit_str) {
        this.weight_unit_str = weight_unit_str;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(String floor_amount) {
        this.floor_amount = floor_amount;
    }
}
