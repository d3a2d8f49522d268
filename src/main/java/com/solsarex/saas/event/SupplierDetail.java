/*
 * Holds one supplier's editable record as plain string fields plus a list of per-shop opening
 * entries, with one getter and setter per field and no checks or conversions. Every value stays a
 * String, including amounts, flags and the billing-cycle pair, so whoever fills or reads the
 * object does the parsing and validation. Being Serializable lets a whole record, list included,
 * be written as one object graph. Writing it succeeds only if the list and each element in it can
 * be serialized too.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * A supplier as edited on its detail screen, with its opening balances per shop (init_data); bill
 * cycle in bill_cycle_val units of bill_cycle_unit; state "0" in use.
 */
public class SupplierDetail implements Serializable {
    private String supplier_id;
    private String supplier_no;
    private String name;
    private String phone;
    private String tel;
    private String email;
    private String fax;
    private String website;
    private String area_id;
    private String area_name;
    private String address;
    private String bank_name;
    private String bank_username;
    private String bank_account;
    private String charge_man;
    private String display_order;
    private String note;
    /**
     * Kept as text, so a test for the in-use value must compare strings, as in "0".equals(state),
     * and not numbers. That form also returns false for a null state instead of throwing.
     */
    private String state;
    /**
     * bill_cycle_unit and bill_cycle_val describe a cycle only as a pair. Nothing here checks one
     * against the other, so one can be set while the other stays null.
     */
    private String bill_cycle_unit;
    private String bill_cycle_val;
    /**
     * init_amount, init_note and the per-shop init_data are independent fields. Nothing here keeps
     * them consistent or sums init_data into init_amount.
     */
    private String init_amount;
    private String init_note;
    private String tdate;
    /**
     * A flag stored as a string with no allowed values enforced, so writers and readers must agree
     * on the exact text.
     */
    private String is_shop_init_amount;
    /**
     * amount_topay and total_owed are separate figures copied as given. No arithmetic links them,
     * so changing one leaves the other as it was.
     */
    private String amount_topay;
    private String total_owed;
    /**
     * Stays null until set, so callers must check before iterating.
     */
    private List<CustomShopInitEvent> init_data;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_username() {
        return bank_username;
    }

    public void setBank_username(String bank_username) {
        this.bank_username = bank_username;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getCharge_man() {
        return charge_man;
    }

    public void setCharge_man(String charge_man) {
        this.charge_man = charge_man;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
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

    public String getBill_cycle_unit() {
        return bill_cycle_unit;
    }

    public void setBill_cycle_unit(String bill_cycle_unit) {
        this.bill_cycle_unit = bill_cycle_unit;
    }

    public String getBill_cycle_val() {
        return bill_cycle_val;
    }

    public void setBill_cycle_val(String bill_cycle_val) {
        this.bill_cycle_val = bill_cycle_val;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getInit_note() {
        return init_note;
    }

    public void setInit_note(String init_note) {
        this.init_note = init_note;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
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

    public String getTotal_owed() {
        return total_owed;
    }

    public void setTotal_owed(String total_owed) {
        this.total_owed = total_owed;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this record.
     */
    public List<CustomShopInitEvent> getInit_data() {
        return init_data;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setInit_data(List<CustomShopInitEvent> init_data) {
        this.init_data = init_data;
    }
}
