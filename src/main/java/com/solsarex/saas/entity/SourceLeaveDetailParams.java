/*
 * Carries one goods line of a source leave as a bean whose fields are all text, so quantities and
 * money keep the exact form the screen gives them. The getters and setters only pass values
 * through: nothing is checked, rounded or computed here. Only number has its JSON key renamed
 * through Gson.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One goods line of a source (origin) leave: the ledger detail and the sale line it comes from,
 * and the count (sent as "package"), weight, price and amount that left.
 */
public class SourceLeaveDetailParams {
    /**
     * id and detail_id are separate fields. A field left null is dropped from the JSON, since Gson
     * skips nulls by default.
     */
    private String id;
    private String product_id;
    private String custom_id;
    private String detail_id;
    private String sell_id;
    private String sell_product_id;
    private String tdate;
    /**
     * The JSON key "package" is a reserved word in Java and cannot name a field, so Gson maps it
     * onto number. getNumber and setNumber are the Java names.
     */
    @SerializedName("package")
    private String number;
    /**
     * weight, price and amount are independent text values. Nothing here derives amount from
     * price, count or weight, so whoever fills the line must keep them consistent.
     */
    private String weight;
    private String price;
    private String amount;
    private String unit_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getSell_product_id() {
        return sell_product_id;
    }

    public void setSell_product_id(String sell_product_id) {
        this.sell_product_id = sell_product_id;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
