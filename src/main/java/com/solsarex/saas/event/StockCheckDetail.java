/*
 * Holds one stock check: who created it and who checked it, the warehouse, dates and totals as
 * text, plus lists of products, uploaded images and action names. It has no reply wrapper of its
 * own and no logic. Every field is read and written through its accessor and starts as null.
 * Because it is Serializable, ProductBean and UploadImageEntity must be serializable as well for
 * Java serialization to work.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A stock check: the products counted with their gains and losses; state "0" done.
 */
public class StockCheckDetail implements Serializable {
    private String check_id;
    private String order_no;
    private String state;
    private String warehouse_id;
    private String warehouse_name;
    /**
     * The creator and the checker each have an id and a name. The two pairs are independent and
     * may name the same user or different users.
     */
    private String create_user_id;
    private String create_user_name;
    private String check_user_id;
    private String check_user_name;
    /**
     * tdate and create_time are separate texts, and neither is set from the other.
     */
    private String tdate;
    private String create_time;
    private String note;
    /**
     * Totals are stored as text and not summed from the products here, so they hold whatever was
     * last set.
     */
    private String total_package;
    private String total_weight;
    private String total_amount;
    /**
     * filter_stock_text is a plain string that nothing in this class builds or reads.
     */
    private String filter_stock_text;
    /**
     * actions holds strings that this class never interprets.
     */
    private List<String> actions;
    private List<ProductBean> products;
    /**
     * images is null until set and is separate from products; readers must treat null and an empty
     * list as different states.
     */
    private List<UploadImageEntity> images;

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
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

    public String getCheck_user_id() {
        return check_user_id;
    }

    public void setCheck_user_id(String check_user_id) {
        this.check_user_id = check_user_id;
    }

    public String getCheck_user_name() {
        return check_user_name;
    }

    public void setCheck_user_name(String check_user_name) {
        this.check_user_name = check_user_name;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getFilter_stock_text() {
        return filter_stock_text;
    }

    public void setFilter_stock_text(String filter_stock_text) {
        this.filter_stock_text = filter_stock_text;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    /**
     * Returns the list itself, so the caller shares it with this object.
     */
    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    /**
     * Keeps the given reference rather than a copy, so the caller's later edits show up here.
     */
    public void setImages(List<UploadImageEntity> images) {
        this.images = images;
    }
}
