/*
 * Holds the filter values for the purchase summaries: a begin and end date, an order number, and
 * an id and name pair for each of shop, store, supplier, employee, product and purchase/return
 * type. Each pair is set through two separate setters, so nothing keeps an id and its name in
 * step; a caller that changes one must change the other or the two will disagree. Every field
 * starts null and no setter checks its input, so an unset part and an empty string are different
 * states. As a Serializable object, a filled filter can be passed whole wherever Java
 * serialization is used.
 */
package com.solsarex.saas.event.buysummary;

import java.io.Serializable;

/**
 * Filter of the purchase summaries: dates, shop, warehouse (store), supplier, buyer (employee),
 * product, order number and the purchase/return type.
 */
public class BuySummarySearch implements Serializable {
    /**
     * Dates as text in whatever format the caller chose; nothing checks that begin_date comes
     * before end_date, so a reversed range is kept as given.
     */
    private String begin_date;
    private String end_date;
    private String shop_id;
    private String shop_name;
    private String store_id;
    private String store_name;
    private String supplier_id;
    private String supplier_name;
    private String employee_id;
    private String employee_name;
    private String product_id;
    private String product_name;
    /**
     * The only filter with no name field beside it.
     */
    private String order_no;
    /**
     * Code of the purchase/return choice; its label is set separately, like the other id and name
     * pairs.
     */
    private String buy_return_type;
    private String buy_return_type_name;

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

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getBuy_return_type() {
        return buy_return_type;
    }

    public void setBuy_return_type(String buy_return_type) {
        this.buy_return_type = buy_return_type;
    }

    public String getBuy_return_type_name() {
        return buy_return_type_name;
    }

    public void setBuy_return_type_name(String buy_return_type_name) {
        this.buy_return_type_name = buy_return_type_name;
    }
}
