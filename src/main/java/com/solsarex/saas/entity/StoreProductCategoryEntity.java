package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * A category of the store's goods. state "0" shown; display_order orders the categories (highest
 * first); checked is the screens' selection. Serializable, it is passed to the category screen.
 */
public class StoreProductCategoryEntity implements Serializable {
    private String category_id;
    private String name;
    private String image;
    private String img_url;
    private String display_order;
    private String state;
    private String product_count;
    private boolean checked;

    /**
     * The same as isChecked(), for callers that read the selection as the property "checked".
     */
    public boolean getChecked() {
        return checked;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
