package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What to pay a supplier: the supplier, the shop, the amount due and the bills (orders) it pays;
 * billPay is true when bills were picked, false when paying the supplier's balance. Serializable,
 * it is passed to the payment screen.
 */
public class SupplierLogSelectEntity implements Serializable {
    private String supplier_id;
    private String supplier_name;
    private String shopId;
    private String shopName;
    private String amount_receivable;
    private boolean billPay;
    private List<SupplierLogOrderEntity> orders;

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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAmount_receivable() {
        return amount_receivable;
    }

    public void setAmount_receivable(String amount_receivable) {
        this.amount_receivable = amount_receivable;
    }

    public boolean isBillPay() {
        return billPay;
    }

    public void setBillPay(boolean billPay) {
        this.billPay = billPay;
    }

    public List<SupplierLogOrderEntity> getOrders() {
        return orders;
    }

    public void setOrders(List<SupplierLogOrderEntity> orders) {
        this.orders = orders;
    }
}
