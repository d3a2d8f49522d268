/*
 * Holds one shop's data and its settings as strings, with a getter and a setter for each field and
 * no other code. Every flag, time and setting is text, so readers compare against string values
 * rather than booleans or numbers. Any field may be null until it is set. The class is
 * Serializable, so the whole object can be stored or passed as one.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A shop and its settings (desk, stock and business date setting, automatic open and close,
 * duty change, what is shown); state "0" in use.
 */
public class ShopDetail implements Serializable {
    /**
     * No field is final and only the default constructor exists, so an instance may be partly
     * filled at any time.
     */
    private String shop_id;
    private String name;
    private String shop_no;
    private String address;
    private String tel;
    /**
     * charge_user_id and charge_user_name are kept independently; changing one does not update the
     * other.
     */
    private String charge_user_id;
    private String charge_user_name;
    private String note;
    private String state;
    /**
     * has_desk, stock_set and tdate_set are plain strings that no code here interprets.
     */
    private String has_desk;
    private String stock_set;
    private String tdate_set;
    /**
     * The auto open flag and the two times are stored separately. Nothing here requires the times
     * when the flag is on, or checks that the open time comes before the close time.
     */
    private String is_auto_open_close_shop;
    private String auto_open_time;
    private String auto_close_time;
    /**
     * The is_ fields are flags held as strings, so a test must compare text and also handle null.
     */
    private String is_show_product_short_name;
    private String is_need_change_duty;
    private String is_duty_modify;
    private String is_show_overdue;
    private String is_show_profit;
    /**
     * static_state is a field of its own beside state; neither is derived from the other.
     */
    private String static_state;
    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
     * removing a field changes it and previously serialized copies no longer read back.
     */
    private String is_merge_cash;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShop_no() {
        return shop_no;
    }

    public void setShop_no(String shop_no) {
        this.shop_no = shop_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCharge_user_id() {
        return charge_user_id;
    }

    public void setCharge_user_id(String charge_user_id) {
        this.charge_user_id = charge_user_id;
    }

    public String getCharge_user_name() {
        return charge_user_name;
    }

    public void setCharge_user_name(String charge_user_name) {
        this.charge_user_name = charge_user_name;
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

    public String getHas_desk() {
        return has_desk;
    }

    public void setHas_desk(String has_desk) {
        this.has_desk = has_desk;
    }

    public String getStock_set() {
        return stock_set;
    }

    public void setStock_set(String stock_set) {
        this.stock_set = stock_set;
    }

    public String getTdate_set() {
        return tdate_set;
    }

    public void setTdate_set(String tdate_set) {
        this.tdate_set = tdate_set;
    }

    public String getIs_auto_open_close_shop() {
        return is_auto_open_close_shop;
    }

    public void setIs_auto_open_close_shop(String is_auto_open_close_shop) {
        this.is_auto_open_close_shop = is_auto_open_close_shop;
    }

    public String getAuto_open_time() {
        return auto_open_time;
    }

    public void setAuto_open_time(String auto_open_time) {
        this.auto_open_time = auto_open_time;
    }

    public String getAuto_close_time() {
        return auto_close_time;
    }

    public void setAuto_close_time(String auto_close_time) {
        this.auto_close_time = auto_close_time;
    }

    public String getIs_show_product_short_name() {
        return is_show_product_short_name;
    }

    public void setIs_show_product_short_name(String is_show_product_short_name) {
        this.is_show_product_short_name = is_show_product_short_name;
    }

    public String getIs_need_change_duty() {
        return is_need_change_duty;
    }

    public void setIs_need_change_duty(String is_need_change_duty) {
        this.is_need_change_duty = is_need_change_duty;
    }

    public String getIs_duty_modify() {
        return is_duty_modify;
    }

    public void setIs_duty_modify(String is_duty_modify) {
        this.is_duty_modify = is_duty_modify;
    }

    public String getIs_show_overdue() {
        return is_show_overdue;
    }

    public void setIs_show_overdue(String is_show_overdue) {
        this.is_show_overdue = is_show_overdue;
    }

    public String getIs_show_profit() {
        return is_show_profit;
    }

    public void setIs_show_profit(String is_show_profit) {
        this.is_show_profit = is_show_profit;
    }

    public String getStatic_state() {
        return static_state;
    }

    public void setStatic_state(String static_state) {
        this.static_state = static_state;
    }

    public String getIs_merge_cash() {
        return is_merge_cash;
    }

    public void setIs_merge_cash(String is_merge_cash) {
        this.is_merge_cash = is_merge_cash;
    }
}
