/*
 * Plain serializable bean with a private field and a get/set pair for each of twenty-three values;
 * nothing is computed, so every rule is kept by whoever fills it. Only products starts non-null,
 * as an empty list, so lines can be added to a new order without a null check, while actions and
 * del_products stay null until set. Setters store the given list reference and getters return it,
 * so changes through either side show up in this order.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.bean.ProductBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 代卖单 (agent_sell_agent detail). Read as the detail and, with the same fields, posted as the
 * save / modify body (Gson writes the field names as the JSON keys). del_products holds the ids
 * of the product lines removed by a modify.
 */
public class AgentDetailEntity implements Serializable {
    private String rid;
    private String agent_sell_id;
    private String order_no;
    private String state;
    private String tdate;
    private String owner_id;
    private String owner_name;
    private String warehouse_id;
    private String warehouse_name;
    private String container_no;
    private String real_container_no;
    private String car_number;
    /**
     * The compute type and the container commission are two independent strings; nothing here
     * checks that they fit together or that the commission is numeric.
     */
    private String owner_commission_compute_type;
    private String container_owner_commission;
    private String have_replenishment;
    /**
     * The three totals are stored text, not sums over products, so editing the product lines
     * leaves them at whatever was last set.
     */
    private String total_package;
    private String total_weight;
    private String total_amount;
    private String note;
    private String create_user_name;
    /**
     * Null until set; an order built on the device has no actions unless they are copied from a
     * detail.
     */
    private List<String> actions;
    private List<ProductBean> products = new ArrayList<>();
    /**
     * Null until set, unlike products; a modify that removed no lines can leave it null.
     */
    private List<String> del_products;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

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

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getReal_container_no() {
        return real_container_no;
    }

    public void setReal_container_no(String real_container_no) {
        this.real_container_no = real_container_no;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getOwner_commission_compute_type() {
        return owner_commission_compute_type;
    }

    public void setOwner_commission_compute_type(String owner_commission_compute_type) {
        this.owner_commission_compute_type = owner_commission_compute_type;
    }

    public String getContainer_owner_commission() {
        return container_owner_commission;
    }

    public void setContainer_owner_commission(String container_owner_commission) {
        this.container_owner_commission = container_owner_commission;
    }

    public String getHave_replenishment() {
        return have_replenishment;
    }

    public void setHave_replenishment(String have_replenishment) {
        this.have_replenishment = have_replenishment;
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

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    /**
     * Returns the stored list itself, so adding or removing lines through it changes this entity
     * directly.
     */
    public List<ProductBean> getProducts() {
        return products;
    }

    /**
     * Replaces the empty default list; passing null makes getProducts return null afterwards.
     */
    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public List<String> getDel_products() {
        return del_products;
    }

    /**
     * Stores the caller's list reference, so later changes to that list also appear here.
     */
    public void setDel_products(List<String> del_products) {
        this.del_products = del_products;
    }
}
