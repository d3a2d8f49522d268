/*
 * Describes one customer row of a sales summary: the customer's id, number and name, its group
 * type, the sale count, and the same quantity, amount, cost and profit fields as the batch and
 * employee rows. All values are strings behind plain getters and setters with no checks. Every
 * derived figure, from avg_cost to margin_profit_rate, is therefore only as current as its last
 * setter call.
 */
package com.solsarex.saas.event.sellsummary;

public class SellCustomSummaryCustom {
    /**
     * custom_id and custom_no are separate strings and neither is derived from the other, so
     * setting one leaves the other null.
     */
    private String custom_id;      //custom_id
    private String custom_name;    //名称
    private String custom_no;      //编号
    /**
     * type_id and type_name travel together but are set separately; nothing keeps the name
     * matching the id.
     */
    private String type_id;
    private String type_name;      //分组类型
    private String margin_profit; //毛利润
    private String total_package;  //件数
    private String total_weight;   //合计重量
    private String total_amount;   //合计金额
    private String cost;           //成本
    /**
     * Not derived from cost and the quantities here; it holds whatever was last set.
     */
    private String avg_cost;       //平均成本
    private String margin_profit_rate;//毛利率
    private String total_profit;   //合计利润
    /**
     * Kept as text beside total_amount; this class does no price arithmetic with it.
     */
    private String floor_amount;   //地头价
    private String weight_unit_str; //单位
    /**
     * Sale count as a string; summing counts across rows means parsing each one first.
     */
    private String sell_count;      //销售单数

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCustom_no() {
        return custom_no;
    }

    public void setCustom_no(String custom_no) {
        this.custom_no = custom_no;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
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
