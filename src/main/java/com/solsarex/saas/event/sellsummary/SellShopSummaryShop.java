/*
 * Holds one shop's totals in a sales summary: package and weight totals, sale and customer counts,
 * amounts, cost and margin figures, all as Strings taken straight from the decoded payload. It has
 * no logic beyond getters and setters, so any formatting or arithmetic on these values happens in
 * callers, which must parse them and allow for null when a key is absent. Unlike the store and
 * order classes in this package, it does not implement Serializable.
 */
package com.solsarex.saas.event.sellsummary;

public class SellShopSummaryShop {

    /**
     * Fields default to null until set; no setter validates or trims its input, so whatever text
     * arrives, including an empty string, is stored as is.
     */
    private String shop_id;
    private String total_package;
    private String total_weight;
    /**
     * sell_count and custom_count are counts kept as text, so comparing or summing them as strings
     * gives lexical rather than numeric results; for example "9" sorts after "10". Parse them
     * before any arithmetic.
     */
    private String sell_count;
    private String custom_count;
    private String total_amount;
    private String total_profit;
    private String sell_id;
    private String avg_cost;
    private String margin_profit;
    private String margin_profit_rate;
    private String weight_unit_str;
    private String shop_name;
    private String floor_amount;
    private String cost;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(String floor_amount) {
        this.floor_amount = floor_amount;
    }

    public String getWeight_unit_str() {
        return weight_unit_str;
    }

    public void setWeight_unit_str(String weight_unit_str) {
        this.weight_unit_str = weight_unit_str;
    }
}
