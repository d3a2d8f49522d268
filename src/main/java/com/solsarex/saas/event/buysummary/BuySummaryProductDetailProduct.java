/*
 * Holds one line of the product purchase detail: the product, its order's type name, date, number,
 * supplier, creator and warehouse, the order's owed, total and paid amounts, and the line's
 * quantity, price with its unit, weight and package count with its unit. All those values are
 * Strings with plain accessors. The extra Boolean unfold is a per-row flag that starts false and
 * is flipped by callers through setUnfold. Because the class is Serializable and unfold is not
 * transient, the flag travels with the object.
 */
package com.solsarex.saas.event.buysummary;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A purchase or purchase-return line of one product; unfold is the row's expanded state on screen.
 */
public class BuySummaryProductDetailProduct implements Serializable {
    private String product_id;
    private String name;
    private String is_fixed;
    /**
     * Type as a display name; no separate type code is kept, so this text is what tells a purchase
     * line from a return line here.
     */
    private String order_type_name;
    private String source_code;
    /**
     * Line amount, separate from the order's total_amount; for 3 units at price 2.50 the class
     * does not compute 7.50, it only holds whatever text was set.
     */
    private String amount;
    private String tdate;
    private String order_no;
    private String supplier_name;
    private String create_user_name;
    private String warehouse_name;
    /**
     * Order amounts as text, stored unchanged; paid plus owed is not checked against the total.
     */
    private String owed_amount;
    private String total_amount;
    private String paid_amount;
    private String quantity;
    /**
     * Price text is read together with price_unit_name beside it; the class does not convert
     * between units.
     */
    private String price;
    private String price_unit_name;
    private String weight;
    /**
     * "package" is a Java keyword and cannot be a field name, so this Gson annotation binds that
     * key to packageX; without it Gson would look for a key named packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String package_unit_name;
    /**
     * Starts false for a new object; Gson keeps that value when the key is absent, since the class
     * has a no-arg constructor and Gson only overwrites fields present in the input. As a Boolean
     * object it can also be set to null, and a test such as if (getUnfold()) would then throw on
     * unboxing.
     */
    private Boolean unfold = false;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getOrder_type_name() {
        return order_type_name;
    }

    public void setOrder_type_name(String order_type_name) {
        this.order_type_name = order_type_name;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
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

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_unit_name() {
        return price_unit_name;
    }

    public void setPrice_unit_name(String price_unit_name) {
        this.price_unit_name = price_unit_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    public Boolean getUnfold() {
        return unfold;
    }

    public void setUnfold(Boolean unfold) {
        this.unfold = unfold;
    }
}
