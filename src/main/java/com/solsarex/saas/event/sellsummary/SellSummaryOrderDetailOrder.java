/*
 * Holds one order row of a sales summary detail list: identifiers, shop, warehouse, customer and
 * user names, date, amounts and profit figures as Strings, plus an unfold flag. It implements
 * Serializable, and since every field is a String or Boolean, default serialization covers the
 * whole object. The unfold flag is the one value that is not a plain copy of payload text: it
 * starts false, and within this class only setUnfold changes it.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;

public class SellSummaryOrderDetailOrder implements Serializable {

    private String order_no;
    private String sell_id;
    private String warehouse_name;
    private String total_amount;
    private String shop_name;
    private String received_amount;
    private String self_product_cost;
    private String custom_name;
    private String create_user_name;
    /**
     * tdate is kept as raw text and nothing here parses it, so any date format or ordering depends
     * on the exact string the payload sends.
     */
    private String tdate;
    private String owed_amount;
    private String order_type_name;
    private String profit;
    private String profit_rate;
    private String sell_user_name;
    /**
     * unfold is a boxed Boolean initialised to false, so it is false for an object built by the
     * no-arg constructor. However, setUnfold(null) or a decoder writing null leaves it null, and
     * unboxing getUnfold() in an if test would then throw a NullPointerException.
     */
    private Boolean unfold=false;

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSelf_product_cost() {
        return self_product_cost;
    }

    public void setSelf_product_cost(String self_product_cost) {
        this.self_product_cost = self_product_cost;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getOrder_type_name() {
        return order_type_name;
    }

    public void setOrder_type_name(String order_type_name) {
        this.order_type_name = order_type_name;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    /**
     * Returns the Boolean object, not a primitive; where null is possible, test it with
     * Boolean.TRUE.equals(getUnfold()).
     */
    public Boolean getUnfold() {
        return unfold;
    }

    public void setUnfold(Boolean unfold) {
        this.unfold = unfold;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
    }
}
