/*
 * Represents one product line. init copies the product id, package, weight, and both commission
 * amounts with their units from a ProductBean, then adds the agent_sell_id and batch_number
 * supplied by the caller. Only the id, agent sell id, batch number, package and weight have
 * accessors, so the commission fields are set through init alone.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.bean.ProductBean;

import java.io.Serializable;

public class ReplenishmentDetailProductEntity_Post implements Serializable {

    private String product_id;
    private String agent_sell_id;
    private String batch_number;
    /**
     * Serialized under the name package, which cannot be used as a Java field name.
     */
    @SerializedName("package")
    private String package_;
    private String weight;
    private String custom_commission;
    private String custom_commission_unit;
    private String owner_commission;
    private String owner_commission_unit;
    /**
     * Returns this, so a new instance can be built and filled in one expression. product must not
     * be null, because its getters are called first. Calling init again overwrites every field it
     * sets.
     */
    public ReplenishmentDetailProductEntity_Post init(ProductBean product, String agent_sell_id, String batch_number) {
        this.product_id = product.getProduct_id();
        this.package_ = product.getPackage_();
        this.weight = product.getWeight();
        this.custom_commission = product.getCustom_commission();
        this.custom_commission_unit = product.getCustom_commission_unit();
        this.owner_commission = product.getOwner_commission();
        this.owner_commission_unit = product.getOwner_commission_unit();
        this.agent_sell_id = agent_sell_id;
        this.batch_number = batch_number;
        return this;
    }
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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
}
