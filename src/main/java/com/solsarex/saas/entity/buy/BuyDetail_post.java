/*
 * Carries everything needed to save one purchase order in a single object. The header is a set of
 * String fields, and four child lists hold the goods, boxes, advances and other fees. Callers set
 * the header through setters and fill the lists in place through their getters, since the lists
 * have no setters. Being Serializable, the whole object goes through Java serialization together,
 * including every element in the four lists.
 */
package com.solsarex.saas.entity.buy;

import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.log.AdvanceEntity;
import com.solsarex.saas.event.log.OtherFee;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body that saves a purchase order: header fields and the goods, boxes, advances and other fees.
 */
public class BuyDetail_post implements Serializable {
    /** Empty for a new purchase order. */
    private String buy_id;
    /**
     * Every header value is a String, amounts and flags included, and nothing here parses or
     * checks them, so the numeric format is up to the caller.
     */
    private String supplier_id;
    private String warehouse_id;
    private String account_id;
    private String batch_number;
    private String note;
    private String state;
    private String tdate;
    private String paid_amount;
    private String discount_type;
    private String discount_value;
    private String floor_amount;
    private String is_can_edit_amount;
    /**
     * The four lists start empty rather than null, so callers can add items through the getters
     * right away; an order without boxes or fees simply leaves those lists empty.
     */
    private List<ProductBean> products = new ArrayList<>();
    /**
     * Java serialization of this object throws NotSerializableException at run time if a list
     * holds an element whose type (ProductBean, Box, AdvanceEntity or OtherFee) is not itself
     * Serializable.
     */
    private List<Box> metarials = new ArrayList<>();
    private List<AdvanceEntity> buy_others = new ArrayList<>();
    private List<OtherFee> otherAmount = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this order
     * directly.
     */
    public List<ProductBean> getProducts() {
        return products;
    }

    public List<Box> getMetarials() {
        return metarials;
    }

    public List<AdvanceEntity> getBuy_others() {
        return buy_others;
    }

    public List<OtherFee> getOtherAmount() {
        return otherAmount;
    }

    public String getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(String buy_id) {
        this.buy_id = buy_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(String floor_amount) {
        this.floor_amount = floor_amount;
    }

    public String getIs_can_edit_amount() {
        return is_can_edit_amount;
    }

    public void setIs_can_edit_amount(String is_can_edit_amount) {
        this.is_can_edit_amount = is_can_edit_amount;
    }
}
