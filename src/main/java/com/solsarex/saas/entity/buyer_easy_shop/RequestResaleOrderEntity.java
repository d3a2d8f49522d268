/*
 * Bundles five text values for one goods line. The constructor fills all of them at once, and the
 * setters can change any one later.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * A goods line of the body that turns an order into a sales order.
 */
public class RequestResaleOrderEntity {
    private String id;
    private String product_id;
    /**
     * Weight is text, e.g. "2.5", so any rounding or unit is the caller's choice.
     */
    private String weight;
    private String batch_number;
    private String agent_sell_id;

    /**
     * Argument order is id, product_id, weight, batch_number, agent_sell_id, matching the fields.
     * All are Strings, so a swapped pair still compiles and goes out in the wrong fields.
     */
    public RequestResaleOrderEntity(String id, String product_id, String weight, String batch_number, String agent_sell_id) {
        this.id = id;
        this.product_id = product_id;
        this.weight = weight;
        this.batch_number = batch_number;
        this.agent_sell_id = agent_sell_id;
    }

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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }
}
