package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * An order settled by a payment.
 */
public class Order implements Serializable {
    private String id;
    private String order_id;
    private String order_no;
    private String deal_order_no;
    private String deal_type_id;
    private String deal_type_name;
    private String old_order_id;
    private String agent_sell_id;
    private String tdate;
    private String owed_amount;
    private String product_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getDeal_order_no() {
        return deal_order_no;
    }

    public void setDeal_order_no(String deal_order_no) {
        this.deal_order_no = deal_order_no;
    }

    public String getDeal_type_id() {
        return deal_type_id;
    }

    public void setDeal_type_id(String deal_type_id) {
        this.deal_type_id = deal_type_id;
    }

    public String getDeal_type_name() {
        return deal_type_name;
    }

    public void setDeal_type_name(String deal_type_name) {
        this.deal_type_name = deal_type_name;
    }

    public String getOld_order_id() {
        return old_order_id;
    }

    public void setOld_order_id(String old_order_id) {
        this.old_order_id = old_order_id;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
