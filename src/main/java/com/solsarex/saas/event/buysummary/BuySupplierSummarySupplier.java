/*
 * Holds one supplier row of the purchase summary: the supplier's id and name and its totals for
 * amount, count, rate, packages and weight. Every value is a String set and read unchanged. The
 * row computes nothing from its other fields, and its amounts are not checked against
 * BuySummaryTotal.
 */
package com.solsarex.saas.event.buysummary;

import java.io.Serializable;

public class BuySupplierSummarySupplier implements Serializable {
    private String supplier_id;
    private String supplier_name;
    private String total_amount;
    private String number;
    /**
     * Rate as text exactly as set; whether it is a fraction or a percentage is not fixed here.
     */
    private String buy_rate;
    private String total_package;
    private String total_weight;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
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
