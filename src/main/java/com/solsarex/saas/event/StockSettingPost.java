/*
 * Builds the body sent to save a stock setting order: the change id, state and note, the product
 * rows as StockSettingPostProduct entries, and images as UploadImageParams. The getters and
 * setters only store and return values.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.UploadImageParams;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of stock_change/save: the products' initial stock per warehouse.
 */
public class StockSettingPost implements Serializable {
    private String change_id;
    private String state;
    private String note;
    /**
     * Starts as an empty list, so getProducts returns a list ready for add until setProducts swaps
     * in another reference, which may be null.
     */
    private List<StockSettingPostProduct> products = new ArrayList<>();
    /**
     * images has no default, so it is null unless setImages is called.
     */
    private List<UploadImageParams> images;

    public String getChange_id() {
        return change_id;
    }

    public void setChange_id(String change_id) {
        this.change_id = change_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<StockSettingPostProduct> getProducts() {
        return products;
    }

    public void setProducts(List<StockSettingPostProduct> products) {
        this.products = products;
    }

    public List<UploadImageParams> getImages() {
        return images;
    }

    public void setImages(List<UploadImageParams> images) {
        this.images = images;
    }
}
