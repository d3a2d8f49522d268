/*
 * Serializable set of replenishment header fields, such as agent_sell_id, state, tdate, the
 * dealing user and the warehouse, together with a list of ReplenishmentDetailProductEntity_Post
 * lines. Every value is a string or a list, and the getters and setters read and write the fields
 * directly without checks.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplenishmentDetailEntity_Post implements Serializable {

    private String agent_sell_id;
    private String state;
    private String tdate;
    private String deal_user_type;
    private String deal_user_id;
    private String warehouse_id;
    /**
     * Defaults to "38" for every new instance unless setType_id replaces it; the other header
     * fields start null.
     */
    private String type_id = "38";
    private String note;
    /**
     * Starts as an empty ArrayList, so lines can be added through getProducts without calling
     * setProducts first.
     */
    private List<ReplenishmentDetailProductEntity_Post> products = new ArrayList<>();

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getDeal_user_type() {
        return deal_user_type;
    }

    public void setDeal_user_type(String deal_user_type) {
        this.deal_user_type = deal_user_type;
    }

    public String getDeal_user_id() {
        return deal_user_id;
    }

    public void setDeal_user_id(String deal_user_id) {
        this.deal_user_id = deal_user_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<ReplenishmentDetailProductEntity_Post> getProducts() {
        return products;
    }

    public void setProducts(List<ReplenishmentDetailProductEntity_Post> products) {
        this.products = products;
    }
}
