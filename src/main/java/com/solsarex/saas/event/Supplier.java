/*
 * Holds a supplier for the supplier lists: its ids, name, contact, state, shop and three amounts,
 * all as text. It extends BaseIndexPinyinBean from the IndexBar library and overrides getTarget to
 * return the name, which ties the list index to that field. Every other value is stored and
 * returned through plain getters and setters.
 */
package com.solsarex.saas.event;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A supplier in the supplier lists, with what is owed.
 */
public class Supplier extends BaseIndexPinyinBean implements Serializable {
    private String supplier_id;
    private String supplier_no;
    private String name;
    private String phone;
    private String charge_man;
    private String state;
    private String shop_id;
    /**
     * is_shop_init_amount is a flag held as text, so it is compared as a string.
     */
    private String is_shop_init_amount;
    /**
     * The three amounts are text as received; nothing here adds them or checks their signs, so
     * each has to be parsed before any sum.
     */
    private String amount_topay;
    private String amount_payable;
    private String amount_receivable;

    /**
     * Leaves every field of this class null, so getTarget returns null until setName is called.
     */
    public Supplier() {
    }

    /**
     * Sets only the id and the name, which is enough for getTarget to return a name; the amounts,
     * phone and every other field stay null.
     */
    public Supplier(String supplier_id, String name) {
        this.supplier_id = supplier_id;
        this.name = name;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_no() {
        return supplier_no;
    }

    public void setSupplier_no(String supplier_no) {
        this.supplier_no = supplier_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCharge_man() {
        return charge_man;
    }

    public void setCharge_man(String charge_man) {
        this.charge_man = charge_man;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIs_shop_init_amount() {
        return is_shop_init_amount;
    }

    public void setIs_shop_init_amount(String is_shop_init_amount) {
        this.is_shop_init_amount = is_shop_init_amount;
    }

    public String getAmount_topay() {
        return amount_topay;
    }

    public void setAmount_topay(String amount_topay) {
        this.amount_topay = amount_topay;
    }

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getAmount_receivable() {
        return amount_receivable;
    }

    public void setAmount_receivable(String amount_receivable) {
        this.amount_receivable = amount_receivable;
    }

    /**
     * The index bar of the supplier list groups and sorts suppliers by name.
     */
    @Override
    public String getTarget() {
        // Returns the field itself, so after setName the next call returns the new name, and a
        // supplier with a null name gives a null target.
        return name;
    }
}
