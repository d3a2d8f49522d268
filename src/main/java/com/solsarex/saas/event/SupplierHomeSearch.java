/*
 * Carries the filter values of a supplier search, each as a nullable String with a plain getter
 * and setter and no checks. Ids and their display names are stored side by side: shop_id with
 * shopName, cat_id with catName, and typeId with typeName. Nothing keeps a pair in step, so
 * setting one half should be matched by setting the other.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of the supplier ledger (list and detail): keyword, owed and paid filters, shop, category,
 * owed range, order number, order type and dates.
 */
public class SupplierHomeSearch implements Serializable {
    private String keyword;
    /**
     * filter_owed and filter_pay are separate flags. Both, either or neither may be set, and the
     * class gives no meaning to their values.
     */
    private String filter_owed;
    private String filter_pay;
    private String shop_id;
    private String shopName;
    private String cat_id;
    private String catName;
    /**
     * The owed bounds are strings and are never compared here. A min above max, or a non-numeric
     * value, passes through unchanged to whatever reads them.
     */
    private String min_owed;
    private String max_owed;
    private String orderNumber;
    private String typeId;
    private String typeName;
    /**
     * Date bounds are free text too, with no format or order check.
     */
    private String begin_date;
    private String end_date;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFilter_owed() {
        return filter_owed;
    }

    public void setFilter_owed(String filter_owed) {
        this.filter_owed = filter_owed;
    }

    public String getFilter_pay() {
        return filter_pay;
    }

    public void setFilter_pay(String filter_pay) {
        this.filter_pay = filter_pay;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getMin_owed() {
        return min_owed;
    }

    public void setMin_owed(String min_owed) {
        this.min_owed = min_owed;
    }

    public String getMax_owed() {
        return max_owed;
    }

    public void setMax_owed(String max_owed) {
        this.max_owed = max_owed;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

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
}
