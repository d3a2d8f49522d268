/*
 * Holds per-warehouse stock figures: a warehouse id and name plus psckage_, weight and cost price
 * strings that default to "0". setProductStockInit copies all five fields from another instance,
 * and IsNull reports whether every numeric value parses to zero or less.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.util.NumberUtil;

import java.io.Serializable;

public class ProductStockInit implements Serializable {
    private String warehouse_id;
    private String warehouse_name;
    private String psckage_="0";
    private String weight="0";
    private String cost_price="0";

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getPsckage_() {
        return psckage_;
    }

    public void setPsckage_(String psckage_) {
        this.psckage_ = psckage_;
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

    /**
     * Overwrites every field, including the "0" defaults, with the argument's values; a null
     * argument throws NullPointerException.
     */
    public void setProductStockInit(ProductStockInit productStockInit) {
        this.warehouse_id = productStockInit.getWarehouse_id();
        this.warehouse_name = productStockInit.getWarehouse_name();
        this.psckage_ = productStockInit.getPsckage_();
        this.weight = productStockInit.getWeight();
        this.cost_price = productStockInit.getCost_price();
    }

    /**
     * True only when all three values are at most zero: psckage_ "0", weight "0", cost_price "2.5"
     * gives false. Parsing goes through NumberUtil.stringToFloat, and the result is never null.
     */
    public Boolean IsNull(){
        if(NumberUtil.stringToFloat(psckage_)<=0&&NumberUtil.stringToFloat(weight)<=0&&NumberUtil.stringToFloat(cost_price)<=0)
            return true;
        else
            return false;
    }
}
