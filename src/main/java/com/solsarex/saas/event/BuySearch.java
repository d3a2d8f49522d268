/*
 * Keeps the purchase-list filter as one mutable object with a getter and setter per field and no
 * logic. Most filters are stored twice, as an id and as a display name, and the pairs are
 * independent: setting supplier_id leaves supplier_name as it was. Every field starts null except
 * is_empty_price, which starts as "0", and typeIndex, which starts at 0.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of the purchase lists: dates, supplier, warehouse, shop, creator, order number, product,
 * batch, finished state and whether prices are missing.
 */
public class BuySearch implements Serializable {
    /**
     * Dates are text; the class checks neither their format nor that begin_date is not after
     * end_date, so a caller that needs those rules must apply them.
     */
    private String begin_date;
    private String end_date;
    /**
     * Each id/name pair must be set together; clearing a filter means setting both to null,
     * otherwise a stale name remains with no id behind it, or the reverse.
     */
    private String supplier_id;
    private String supplier_name;
    private String warehouse_id;
    private String warehouse_name;
    private String shop_id;
    private String shop_name;
    private String create_user_id;
    private String create_user_name;
    private String order_no;
    private String product_id;
    private String product_name;
    /**
     * batch_number and is_batch_number each have a matching *_name field, and as with the other
     * pairs, neither half is derived from the other.
     */
    private String batch_number;
    private String batch_number_name;
    private String is_batch_number;
    private String is_batch_number_name;
    /**
     * is_finish starts null, so an untouched filter carries no finished-state value at all, unlike
     * is_empty_price.
     */
    private String is_finish;
    /**
     * is_empty_price is the one String given a start value, "0", so a new BuySearch already holds
     * that value; a caller that wants no value here must set it to null.
     */
    private String is_empty_price = "0";
    /**
     * typeIndex is an int and so starts at 0 rather than null, which means index 0 cannot be told
     * apart from "never set".
     */
    private int typeIndex;

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getBatch_number_name() {
        return batch_number_name;
    }

    public void setBatch_number_name(String batch_number_name) {
        this.batch_number_name = batch_number_name;
    }

    public String getIs_batch_number() {
        return is_batch_number;
    }

    public void setIs_batch_number(String is_batch_number) {
        this.is_batch_number = is_batch_number;
    }

    public String getIs_batch_number_name() {
        return is_batch_number_name;
    }

    public void setIs_batch_number_name(String is_batch_number_name) {
        this.is_batch_number_name = is_batch_number_name;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getIs_empty_price() {
        return is_empty_price;
    }

    public void setIs_empty_price(String is_empty_price) {
        this.is_empty_price = is_empty_price;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }
}
