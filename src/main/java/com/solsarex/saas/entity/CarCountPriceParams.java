/*
 * A mutable parameter holder that a caller fills through setters before sending a price request or
 * an order; it stores values and holds no logic. It implements Serializable, so it can travel
 * through Java serialization, for example between screens. That only works if every non-null field
 * value is serializable too: CarServiceDeliverAddressEntity is, and the lists must use a
 * serializable implementation such as ArrayList.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 叫车计价 / 下单 params: city, stops (addr_info), vehicle standards, coupon and time.
 * is_use_coupon can also be set through set_use_coupon, as callers do both.
 */
public class CarCountPriceParams implements Serializable {
    private String city_id;
    private String city_name;
    /**
     * The setters store the caller's list reference and make no copy, so later changes to that
     * list also show up in this object.
     */
    private List<String> vehicle_std;
    private List<CarServiceDeliverAddressEntity> addr_info;
    private String coupon_id;
    /**
     * Public as well as behind accessors; setIs_use_coupon, set_use_coupon and a direct assignment
     * all write this one field, so whichever runs last wins.
     */
    public String is_use_coupon;
    private String invoice_type;
    private String order_time;
    private String tran_type;
    private String order_vehicle_img;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<String> getVehicle_std() {
        return vehicle_std;
    }

    public void setVehicle_std(List<String> vehicle_std) {
        this.vehicle_std = vehicle_std;
    }

    public List<CarServiceDeliverAddressEntity> getAddr_info() {
        return addr_info;
    }

    public void setAddr_info(List<CarServiceDeliverAddressEntity> addr_info) {
        this.addr_info = addr_info;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getIs_use_coupon() {
        return is_use_coupon;
    }

    public void setIs_use_coupon(String is_use_coupon) {
        this.is_use_coupon = is_use_coupon;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getTran_type() {
        return tran_type;
    }

    public void setTran_type(String tran_type) {
        this.tran_type = tran_type;
    }

    public String getOrder_vehicle_img() {
        return order_vehicle_img;
    }

    public void setOrder_vehicle_img(String order_vehicle_img) {
        this.order_vehicle_img = order_vehicle_img;
    }

    /**
     * A second writer for is_use_coupon with the same effect as setIs_use_coupon. If the field is
     * renamed, both methods need to change together.
     */
    public void set_use_coupon(String is_use_coupon) {
        this.is_use_coupon = is_use_coupon;
    }
}
