/*
 * Holds one sale row as plain String fields, each with a get/set pair. No method parses, checks or
 * derives a value, so totals and flags stay as text, and callers must parse them and handle a null
 * or non-numeric value themselves. Being Serializable, a row can be written with Java
 * serialization. No serialVersionUID is declared, so the JVM derives one from the class members,
 * and adding or removing a field changes it.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * One sale order row of the sale list and the function search. pay_state is the text of the
 * payment state, return_log "0" means nothing was returned.
 */
public class SellEntity implements Serializable {
    private String sell_id;
    private String order_no;
    private String tdate;
    private String state;
    private String custom_id;
    private String custom_name;
    private String warehouse_name;
    private String create_user_name;
    private String account_name;
    /**
     * total_amount, total_package and total_net_weight are text. Adding rows together needs each
     * value parsed first; "3" plus "2" joined as strings gives "32", not 5.
     */
    private String total_amount;
    private String total_package;
    private String total_net_weight;
    private String pay_type;
    /**
     * pay_state and pay_status are independent fields with their own getters, and setting one
     * never touches the other. pay_state carries the shown text, so logic that tests a state value
     * must pick its field deliberately.
     */
    private String pay_state;
    private String pay_status;
    private String is_online_order;
    private String return_log;

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_net_weight() {
        return total_net_weight;
    }

    public void setTotal_net_weight(String total_net_weight) {
        this.total_net_weight = total_net_weight;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Unlike SalesOrderParams, this flag uses a getIs_/setIs_ pair, so it follows the bean getter
     * pattern and bean-based tools see it.
     */
    public String getIs_online_order() {
        return is_online_order;
    }

    public void setIs_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    /**
     * The value is text, so a check for "0" needs equals. In Java, == compares string references
     * and can fail even when the characters match.
     */
    public String getReturn_log() {
        return return_log;
    }

    public void setReturn_log(String return_log) {
        this.return_log = return_log;
    }
}
