/*
 * Holds one employee's full record: ids and names for the user, shop and role, an account, a note,
 * a state and a list of client permission strings. Each id travels with its name as a separate
 * field, and nothing here keeps the pair in step.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * An employee: login account (phone), role, shop and the client permissions; state "0" blocked.
 */
public class EmployeeDetail implements Serializable {
    private String user_id;
    private String account;
    private String name;
    private String note;
    private String shop_id;
    private String shop_name;
    private String role_id;
    private String role_name;
    /**
     * state is text, so "0".equals(state) tests for blocked without failing on null.
     */
    private String state;
    /**
     * Null until set. getClient_permission returns this list itself, so adding to the result
     * changes this object. Check for null before iterating.
     */
    private List<String> client_permission;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getClient_permission() {
        return client_permission;
    }

    public void setClient_permission(List<String> client_permission) {
        this.client_permission = client_permission;
    }
}
