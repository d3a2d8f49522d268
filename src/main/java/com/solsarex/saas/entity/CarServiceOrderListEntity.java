/*
 * One car order as a list row, filled by field name from JSON. Values are Strings apart from the
 * vehicle_std and addr_info lists and the is_check boolean. It shares most fields with
 * CarServiceOrderDetailEntity but uses id, and adds total_price, city_id and city_name. It has no
 * fee lists, driver or path track. It implements Serializable, so a whole row can go through Java
 * serialization, provided its lists use a serializable implementation; its
 * CarServiceDeliverAddressEntity elements are serializable.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 叫车订单 list row. type "1" 货拉拉, "2" 运满满; pay_type "1" 预付, else 到付.
 * is_check is the selection state on the order-select screen.
 */
public class CarServiceOrderListEntity implements Serializable {
    /**
     * id is the order key on a row; the detail class uses order_no instead.
     */
    private String id;
    private String type;
    private String order_status;
    private String order_status_text;
    private String pay_status;
    private String pay_type;
    private String can_order_cancel;
    private String can_order_pay;
    private String need_to_cancel_reason;
    private String order_time;
    /**
     * total_price and unpaid_price are text as received; nothing here derives one from the other.
     */
    private String total_price;
    private String unpaid_price;
    private String remark;
    private String city_id;
    private String city_name;
    /**
     * vehicle_std and addr_info are stored by reference, with no copy made, so a caller editing
     * the list it passed in also changes this row.
     */
    private List<String> vehicle_std;
    private String vehicle_type_std_name;
    private String vehicle_type_name;
    private String vehicle_image_url;
    private String order_vehicle_id;
    private String load;
    /**
     * These flags are public and also reachable through getIs_* / setIs_*. Unlike the detail
     * class, there are no is_hll_vehicle()-style methods here, so code written against the
     * detail's readers will not compile against a row.
     */
    public String is_hll_vehicle;
    public String is_ymm_vehicle;
    public String is_goods_required;
    private String followers;
    private String invoice_type;
    private String tran_type;
    private String goods_info;
    private String max_truck_weight;
    private String cargo_name;
    private String packing_type;
    private List<CarServiceDeliverAddressEntity> addr_info;
    /**
     * A primitive boolean, so it starts false and is never null. It is public so code can flip it
     * directly, and it is also reachable through getIs_check / setIs_check. It is not transient,
     * so a serialized row keeps its selection state, and a response key named is_check would
     * overwrite it when parsed.
     */
    public boolean is_check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_status_text() {
        return order_status_text;
    }

    public void setOrder_status_text(String order_status_text) {
        this.order_status_text = order_status_text;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCan_order_cancel() {
        return can_order_cancel;
    }

    public void setCan_order_cancel(String can_order_cancel) {
        this.can_order_cancel = can_order_cancel;
    }

    public String getCan_order_pay() {
        return can_order_pay;
    }

    public void setCan_order_pay(String can_order_pay) {
        this.can_order_pay = can_order_pay;
    }

    public String getNeed_to_cancel_reason() {
        return need_to_cancel_reason;
    }

    public void setNeed_to_cancel_reason(String need_to_cancel_reason) {
        this.need_to_cancel_reason = need_to_cancel_reason;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getUnpaid_price() {
        return unpaid_price;
    }

    public void setUnpaid_price(String unpaid_price) {
        this.unpaid_price = unpaid_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public String getVehicle_type_std_name() {
        return vehicle_type_std_name;
    }

    public void setVehicle_type_std_name(String vehicle_type_std_name) {
        this.vehicle_type_std_name = vehicle_type_std_name;
    }

    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
    }

    public String getVehicle_image_url() {
        return vehicle_image_url;
    }

    public void setVehicle_image_url(String vehicle_image_url) {
        this.vehicle_image_url = vehicle_image_url;
    }

    public String getOrder_vehicle_id() {
        return order_vehicle_id;
    }

    public void setOrder_vehicle_id(String order_vehicle_id) {
        this.order_vehicle_id = order_vehicle_id;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getIs_hll_vehicle() {
        return is_hll_vehicle;
    }

    public void setIs_hll_vehicle(String is_hll_vehicle) {
        this.is_hll_vehicle = is_hll_vehicle;
    }

    public String getIs_ymm_vehicle() {
        return is_ymm_vehicle;
    }

    public void setIs_ymm_vehicle(String is_ymm_vehicle) {
        this.is_ymm_vehicle = is_ymm_vehicle;
    }

    public String getIs_goods_required() {
        return is_goods_required;
    }

    public void setIs_goods_required(String is_goods_required) {
        this.is_goods_required = is_goods_required;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getTran_type() {
        return tran_type;
    }

    public void setTran_type(String tran_type) {
        this.tran_type = tran_type;
    }

    public String getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public String getMax_truck_weight() {
        return max_truck_weight;
    }

    public void setMax_truck_weight(String max_truck_weight) {
        this.max_truck_weight = max_truck_weight;
    }

    public String getCargo_name() {
        return cargo_name;
    }

    public void setCargo_name(String cargo_name) {
        this.cargo_name = cargo_name;
    }

    public String getPacking_type() {
        return packing_type;
    }

    public void setPacking_type(String packing_type) {
        this.packing_type = packing_type;
    }

    public List<CarServiceDeliverAddressEntity> getAddr_info() {
        return addr_info;
    }

    public void setAddr_info(List<CarServiceDeliverAddressEntity> addr_info) {
        this.addr_info = addr_info;
    }

    /**
     * Reads the same public field, so a change made through the field or through setIs_check is
     * seen here.
     */
    public boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
