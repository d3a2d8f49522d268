/*
 * Holds one replenishment order: its id and number, creator, warehouse, owner, date, note,
 * package, weight and amount totals, state, a list of action strings, and its product lines as
 * ProductBean objects. The totals are text set on their own, so nothing here adds them up or
 * checks them against the product lines.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.ProductBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A replenishment order of consigned goods.
 */
public class ReplenishmentEntity implements Serializable {
    private String rid;
    private String order_no;
    private String create_user_name;
    private String warehouse_name;
    private String owner_name;
    private String tdate;
    private String note;
    /**
     * Stored as text, as are total_weight and total_amount, so any sum needs parsing first. For
     * example, new BigDecimal("2.5").add(new BigDecimal("1.5")) gives 4.0 without the rounding a
     * double could bring.
     */
    private String total_package;
    private String total_weight;
    private String total_amount;
    private String state;
    /**
     * Starts as an empty list, so a new instance can be iterated or added to at once. setActions
     * swaps in the given list itself, and that can include null.
     */
    private List<String> actions = new ArrayList<>();
    /**
     * Starts empty like actions. getProducts returns this live list, so adding to it changes the
     * order directly with no setter call, and ProductBean elements must be serializable for
     * ObjectOutputStream to write this object.
     */
    private List<ProductBean> products = new ArrayList<>();

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }
}
