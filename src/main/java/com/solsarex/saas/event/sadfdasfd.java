/*
 * Holds a single record of text fields for customer, shop, date, package, weights, quantities,
 * prices, amounts, settlement, unit and rounding values, with a getter and setter for each and no
 * calculation. Numbers stay as strings, so arithmetic and numeric comparison are left to callers.
 * The package value is renamed for Java and mapped back to its wire name through Gson's
 * SerializedName annotation.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so every field starts null until set.
 */
public class sadfdasfd {


    private String id;
    private String sell_id;
    private String custom_id;
    private String custom_name;
    private String shop_id;
    private String shop_name;
    private String tdate;
    /**
     * package is a reserved word in Java, so the field is named packageX and the annotation makes
     * Gson read and write it under the key package; a serializer that ignores the annotation would
     * use packageX.
     */
    @SerializedName("package")
    private String packageX;
    /**
     * Price, weight, quantity and amount fields are independent strings; nothing here keeps
     * sell_amount in step with price and weight, so a caller changing one must set the related
     * values itself.
     */
    private String price;
    private String weight;
    private String weight_all;
    /**
     * weight_all, weight_tare and tare are stored separately; no net weight is derived from them
     * in this class.
     */
    private String weight_tare;
    private String tare;
    private String quantity;
    private String sold_price;
    private String sell_amount;
    private String owner_commission_price;
    private String owner_commission;
    private String settle_price;
    private String settle_amount;
    private String settle_id;
    /**
     * is_fixed is text, so a flag check must compare string literals, and null matches none of
     * them.
     */
    private String is_fixed;
    /**
     * old_quantity is its own field beside quantity; writing one never updates the other.
     */
    private String old_quantity;
    private String product_return_amount;
    private String unit_id;
    private String unit_level;
    private String url;                         //商品图片
    private String sell_text;                   //销售描述
    private String js_order_no;                 //合并批号
    /**
     * This rounding trio belongs to each record and is separate from the rounding fields in
     * SystemSettingEvent.Data, so the two sets can disagree unless a caller copies one into the
     * other.
     */
    private String rounding_type;               //四舍五位类型：1 默认重量取整、2 金额取整
    private String rounding_method;             //四舍五入方法：1 不四舍五入、2 四舍五入、3 直接进位、4 直接舍去、5 特殊四舍五入
    private String precision;                   //四舍五入精度：1 只显示整数、2 一位小数、3 两位小数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    /**
     * Accessor names use packageX; the JSON key package applies only to Gson mapping.
     */
    public String getPackageX() {
        return packageX;
    }

    /**
     * Stores the value as given; passing null clears the package text.
     */
    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSettle_price() {
        return settle_price;
    }

    public void setSettle_price(String settle_price) {
        this.settle_price = settle_price;
    }

    public String getSettle_amount() {
        return settle_amount;
    }

    public void setSettle_amount(String settle_amount) {
        this.settle_amount = settle_amount;
    }

    public String getOwner_commission() {
        return owner_commission;
    }

    public void setOwner_commission(String owner_commission) {
        this.owner_commission = owner_commission;
    }

    public String getSold_price() {
        return sold_price;
    }

    public void setSold_price(String sold_price) {
        this.sold_price = sold_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSell_amount() {
        return sell_amount;
    }

    public void setSell_amount(String sell_amount) {
        this.sell_amount = sell_amount;
    }

    public String getSettle_id() {
        return settle_id;
    }

    public void setSettle_id(String settle_id) {
        this.settle_id = settle_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getOld_quantity() {
        return old_quantity;
    }

    public void setOld_quantity(String old_quantity) {
        this.old_quantity = old_quantity;
    }

    public String getProduct_return_amount() {
        return product_return_amount;
    }

    public void setProduct_return_amount(String product_return_amount) {
        this.product_return_amount = product_return_amount;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_level() {
        return unit_level;
    }

    public void setUnit_level(String unit_level) {
        this.unit_level = unit_level;
    }

    public String getWeight_all() {
        return weight_all;
    }

    public void setWeight_all(String weight_all) {
        this.weight_all = weight_all;
    }

    public String getWeight_tare() {
        return weight_tare;
    }

    public void setWeight_tare(String weight_tare) {
        this.weight_tare = weight_tare;
    }

    public String getTare() {
        return tare;
    }

    public void setTare(String tare) {
        this.tare = tare;
    }

    public String getOwner_commission_price() {
        return owner_commission_price;
    }

    public void setOwner_commission_price(String owner_commission_price) {
        this.owner_commission_price = owner_commission_price;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSell_text() {
        return sell_text;
    }

    public void setSell_text(String sell_text) {
        this.sell_text = sell_text;
    }

    public String getJs_order_no() {
        return js_order_no;
    }

    public void setJs_order_no(String js_order_no) {
        this.js_order_no = js_order_no;
    }

    public String getRounding_type() {
        return rounding_type;
    }

    public void setRounding_type(String rounding_type) {
        this.rounding_type = rounding_type;
    }

    public String getRounding_method() {
        return rounding_method;
    }

    public void setRounding_method(String rounding_method) {
        this.rounding_method = rounding_method;
    }

    public String getPrecision() {
        return precision;
    }

    /**
     * Like all setters here, it overwrites without validation, so a precision outside the listed
     * codes is stored unchanged.
     */
    public void setPrecision(String precision) {
        this.precision = precision;
    }


}
