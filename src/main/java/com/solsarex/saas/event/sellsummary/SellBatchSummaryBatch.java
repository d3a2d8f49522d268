/*
 * Holds one batch row of a sales summary as strings: identifiers, the number of sales, quantities
 * by package and weight, amounts, cost, profit and the margin figures, plus the give, loss and
 * left pairs. Every field has a plain getter and setter with no checks or arithmetic. Averages,
 * rates and remaining stock therefore keep whatever the caller set and do not follow changes to
 * the fields they relate to. Rows are collected in SellBatchSummaryList, whose total is a separate
 * SellSummaryTotal rather than a sum computed from these rows.
 */
package com.solsarex.saas.event.sellsummary;

public class SellBatchSummaryBatch {
    /**
     * Both real_container_no and batch_number identify the batch as text; neither is derived from
     * the other here.
     */
    private String real_container_no; //批号
    /**
     * Count of sales kept as a string, so numeric sorting or summing needs parsing by the caller.
     */
    private String sell_count;        //销售单数
    private String agent_sell_id;     //agent_sell_id
    private String batch_number;      //编号
    private String margin_profit;     //毛利润
    private String total_package;     //件数
    private String total_weight;      //合计重量
    private String total_amount;      //合计金额
    /**
     * cost and avg_cost are set separately. avg_cost is not divided out of cost and total_weight
     * or total_package here, so it stays whatever was last set.
     */
    private String cost;              //成本
    private String avg_cost;          //平均成本
    /**
     * Like margin_profit, this rate is not computed from cost and total_amount in this class.
     */
    private String margin_profit_rate;//毛利率
    /**
     * Separate from margin_profit; nothing here checks how the two relate.
     */
    private String total_profit;      //合计利润
    private String work_type;         //批次工作类型
    private String so_name;           //货位名
    private String floor_amount;      //地头价
    /**
     * Unit label held beside total_weight and the other weight fields; no conversion between units
     * happens here.
     */
    private String weight_unit_str;   //单位
    private String supplier_id;
    /**
     * Give, loss and left fields each pair a package count with a weight; left is not recalculated
     * here as the totals minus give and loss.
     */
    private String give_package;      //赠送件数
    private String give_weight;       //赠送重量
    private String loss_package;      //损耗件数
    private String loss_weight;       //损耗重量
    private String left_package;      //剩余件数
    private String left_weight;       //剩余重量

    public String getReal_container_no() {
        return real_container_no;
    }

    public void setReal_container_no(String real_container_no) {
        this.real_container_no = real_container_no;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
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

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getSo_name() {
        return so_name;
    }

    public void setSo_name(String so_name) {
        this.so_name = so_name;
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

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getGive_package() {
        return give_package;
    }

    public void setGive_package(String give_package) {
        this.give_package = give_package;
    }

    public String getGive_weight() {
        return give_weight;
    }

    public void setGive_weight(String give_weight) {
        this.give_weight = give_weight;
    }

    public String getLoss_package() {
        return loss_package;
    }

    public void setLoss_package(String loss_package) {
        this.loss_package = loss_package;
    }

    public String getLoss_weight() {
        return loss_weight;
    }

    public void setLoss_weight(String loss_weight) {
        this.loss_weight = loss_weight;
    }

    public String getLeft_package() {
        return left_package;
    }

    public void setLeft_package(String left_package) {
        this.left_package = left_package;
    }

    public String getLeft_weight() {
        return left_weight;
    }

    public void setLeft_weight(String left_weight) {
        this.left_weight = left_weight;
    }
}
