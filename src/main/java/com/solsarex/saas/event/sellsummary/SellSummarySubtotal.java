/*
 * Carries one subtotal of a sell summary as seven string fields: total amount, packages, weight,
 * commission, profit and two rates. It only has plain getters and setters and does no calculation.
 * It implements Serializable, and because every field is a String the whole object can be written
 * with Java serialization.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;

public class SellSummarySubtotal implements Serializable {

    private String total_amount;
    private String total_package;
    private String total_weight;
    private String total_commission;
    private String total_profit;
    /**
     * The rates are stored as the text supplied; nothing here derives them from total_profit or
     * total_amount, so they stay unchanged when those setters run.
     */
    private String profit_rate;
    private String sell_rate;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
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

    public String getTotal_commission() {
        return total_commission;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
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

    public String getSell_rate() {
        return sell_rate;
    }

    public void setSell_rate(String sell_rate) {
        this.sell_rate = sell_rate;
    }
}
