/*
 * Holds a whole stock setting order: the same header fields as a list row, plus a note, the
 * allowed actions, the product groups as StockSettingDetailGroup entries, and images. Every field
 * is stored and returned as given, with no checks or derived values.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A stock setting order: its products per warehouse; state "3" draft, "0" done.
 */
public class StockSettingDetail implements Serializable {
    private String change_id;
    private String order_no;
    private String create_user_name;
    private String tdate;
    private String note;
    private String state;
    /**
     * actions is held as received and is not derived from state, so the two agree only when both
     * come from the same source.
     */
    private List<String> actions;
    /**
     * products and images have no initial value, so they stay null until set; callers need a null
     * check before iterating.
     */
    private List<StockSettingDetailGroup> products;
    private List<UploadImageEntity> images;

    public String getChange_id() {
        return change_id;
    }

    public void setChange_id(String change_id) {
        this.change_id = change_id;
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

    public List<StockSettingDetailGroup> getProducts() {
        return products;
    }

    public void setProducts(List<StockSettingDetailGroup> products) {
        this.products = products;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    public void setImages(List<UploadImageEntity> images) {
        this.images = images;
    }
}
