/*
 * Holds one employee row: identity, login account, role, shop, state and last login time as text,
 * plus an is_check flag. Nothing here validates or links fields. So role_id and role_name, or
 * shop_id and shop_name, stay in step only if callers set both.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * An employee (user of the company).
 */
public class Employee implements Serializable {
    private String user_id;
    private String name;
    private String phone;
    private String account;
    private String role_id;
    private String role_name;
    private String shop_id;
    private String shop_name;
    private String state;
    /**
     * bind_status and is_master are text flags. Compare them with a literal's equals so that a
     * null value gives false rather than an exception.
     */
    private String bind_status;
    private String is_master;
    private String last_login_time;
    /**
     * A plain boolean that is false on creation and the only non-text field; no other field sets
     * it.
     */
    private boolean is_check;

    public Employee() {
    }

    /**
     * Builds a bare entry from just an id and a name. Phone, account, role, shop and state stay
     * null, and is_check stays false.
     */
    public Employee(String user_id, String name) {
        this.user_id = user_id;
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBind_status() {
        return bind_status;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    public String getIs_master() {
        return is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    /**
     * The getter is named isIs_check after the field, so bean tools see a boolean property called
     * is_check.
     */
    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
