/*
 * Carries one product's stock-setting detail: id, name, fixed flag, package unit name and
 * per-warehouse items, read by StockSettingDetailGroup.init.
 */
package com.solsarex.saas.event;

import java.util.List;

public class StockSettingProductDetail {
    private String is_fixed;
    private String product_name;
    private String product_id;
    /**
     * The group keeps no field for this; its init copies the value onto each warehouse item
     * instead.
     */
    private String package_unit_name;
    /**
     * The getter hands out this same list object, so a group built from it holds and edits these
     * very items.
     */
    private List<StockSettingDetailGroupItem> list;

    public List<StockSettingDetailGroupItem> getList() {
        return list;
    }

    public void setList(List<StockSettingDetailGroupItem> list) {
        this.list = list;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }
}
