/*
 * Holds one product row of the purchase summary: the product's id, name, codes and image link,
 * plus its purchase amount, rate, count, package count, weight, cost price and package unit name.
 * All values are Strings with plain accessors. The key "package" is a Java keyword, so Gson's
 * SerializedName binds it to the field package_, read and written through getPackage_ and
 * setPackage_.
 */
package com.solsarex.saas.event.buysummary;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BuyProductSummaryProduct implements Serializable {
    private String product_id;
    private String name;
    /**
     * A flag sent as text; its values are not defined here, so compare it as a string.
     */
    private String is_fixed;
    private String source_code;
    /**
     * Image address as text; nothing here checks it, so it may be empty or null.
     */
    private String img_url;
    private String amount;
    private String buy_rate;
    private String number;
    /**
     * Without this annotation Gson would look for a key named package_ and leave the field null.
     */
    @SerializedName("package")
    private String package_;
    private String weight;
    /**
     * Cost price as text; anything derived from it, such as a value for amount times cost, must be
     * worked out by callers after parsing.
     */
    private String cost_price;
    private String package_unit_name;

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

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBuy_rate() {
        return buy_rate;
    }

    public void setBuy_rate(String buy_rate) {
        this.buy_rate = buy_rate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPackage_() {
        return package_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }
}
