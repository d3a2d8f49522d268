/*
 * A plain data holder for one row, filled by field name when JSON is parsed. Every value stays a
 * String, so dates, prices, weights and amounts arrive as text and any arithmetic or formatting is
 * the caller's job. Each field has a getter and setter pair. is_fixed is also public, so it can be
 * read or written directly as well as through its accessors.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 自营批次利润: one other in/out row of the batch (and, as total_other, their total).
 */
public class BuySummarySelfBatchProfitOtherEntity {
    private String tdate;
    private String type_name;
    private String define_name;
    /**
     * Public and also behind getIs_fixed / setIs_fixed; both paths touch this one field, so a
     * direct write is seen by the getter.
     */
    public String is_fixed;
    @SerializedName("package")
    private String packageValue;
    private String unit_name;
    private String package_unit_name;
    private String weight;
    private String weight_unit_name;
    /**
     * price and amount are stored as received; nothing here checks that amount agrees with price
     * and a quantity.
     */
    private String price;
    private String amount;

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight_unit_name() {
        return weight_unit_name;
    }

    public void setWeight_unit_name(String weight_unit_name) {
        this.weight_unit_name = weight_unit_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
