/*
 * Holds the totals of one purchase summary query: amount, packages, weight and count, each as a
 * String. The buyer, product, supplier, order-detail and product-detail summary events all share
 * it through their Data.total field.
 */
package com.solsarex.saas.event.buysummary;

import java.io.Serializable;

public class BuySummaryTotal implements Serializable {
    private String total_amount;
    private String total_package;
    private String total_weight;
    /**
     * Count as text, set apart from each Data.count; nothing ties the two together.
     */
    private String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
