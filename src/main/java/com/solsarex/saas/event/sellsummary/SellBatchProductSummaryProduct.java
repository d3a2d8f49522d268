/*
 * Describes one product row of a batch sales summary, held entirely as strings with a plain getter
 * and setter per field, and Serializable so it can travel inside SellBatchProductSummaryEvent.
 * Quantities come in package and weight pairs for the total sold, the amount given away, the loss
 * and what is left; amounts, rates and flags are text too. None of the values are computed or
 * cross-checked here. Profit, rate and remaining stock are whatever was last set, so any
 * arithmetic between them belongs to the code that builds the row.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;

public class SellBatchProductSummaryProduct implements Serializable {
    private String product_id;                  //产品id
    private String total_amount;                //合计金额
    private String name;                        //名称
    private String left_package;                //剩余件数
    private String left_weight;                 //剩余重量
    /**
     * Flag kept as text; this class defines no values for it and never reads it.
     */
    private String is_fixed;                    //是否定价
    private String img_url;                     //图片地址
    private String sell_rate;                   //加价率

    /**
     * Sold quantity, split into a package count and a weight; the two are set independently and no
     * unit is attached to the weight.
     */
    private String total_package;
    private String total_weight;
    private String give_package;                 //赠送件数
    private String give_weight;                   //赠送重量
    private String loss_package;                  //损耗件数
    private String loss_weight;                   //损耗重量
    private String total_profit;                  //合计利润
    /**
     * Stored as given and not derived from total_profit and total_amount here, so changing one of
     * those leaves this rate as it was.
     */
    private String profit_rate;                   //利润率

    /**
     * Set independently of product_id; this class ties a row to a batch by no other field.
     */
    private String batch_number;                  //批次编号

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSell_rate() {
        return sell_rate;
    }

    public void setSell_rate(String sell_rate) {
        this.sell_rate = sell_rate;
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

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }
}
