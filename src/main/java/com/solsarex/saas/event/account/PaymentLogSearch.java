/*
 * Carries search criteria for payment records as a serializable bean of String fields, each with a
 * plain getter and setter. Nothing here checks or combines the criteria. begin_date and end_date
 * are not compared with each other, and empty strings are not turned into null. Each field stays
 * null until set, so how an unset or blank field is treated is left to whatever reads the object.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

public class PaymentLogSearch implements Serializable {
    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    private String begin_date;
    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    private String end_date;

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }
    private String pay_status;

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    private String deal_type;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    private String pay_type;
    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    private String create_user_id;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    private String shop_id;
    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /**
     * Named order_no here, while PaymentLog uses deal_order_no, so code that copies values between
     * the two classes must map that name by hand.
     */
    private String order_no;

    public String getDeal_type_name() {
        return deal_type_name;
    }

    public void setDeal_type_name(String deal_type_name) {
        this.deal_type_name = deal_type_name;
    }

    /**
     * The _name fields sit beside deal_type, pay_type, create_user_id and shop_id but are set
     * separately. For example, calling setPay_type does not fill pay_type_name.
     */
    private String deal_type_name;

    public String getPay_type_name() {
        return pay_type_name;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }

    private String pay_type_name;
    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    private String create_user_name;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    private String shop_name;
}
