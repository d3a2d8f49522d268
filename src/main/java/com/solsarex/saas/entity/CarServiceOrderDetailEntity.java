/*
 * One car order as parsed from JSON: status and pay fields, the paid and unpaid fee lists, the
 * driver, the path track, the stops, and vehicle and goods details. Each is stored exactly as
 * parsed and exposed through a getter and setter. Flag-like values such as pay_status and the
 * can_* fields are Strings, so callers compare text rather than booleans, and a missing key leaves
 * the field null. Unlike CarServiceOrderListEntity, this class does not implement Serializable, so
 * as it stands it cannot pass through Java serialization.
 */
package com.solsarex.saas.entity;

import java.util.List;

/**
 * 叫车订单 detail. type "1" 货拉拉, "2" 运满满; pay_type "1" 预付, else 到付.
 * The is_* vehicle flags are read through methods of the same name, as callers do.
 */
public class CarServiceOrderDetailEntity {
    /**
     * The order is keyed by order_no here. The list row has an id field and no order_no, so code
     * going from a row to its detail has to supply the matching value itself.
     */
    private String order_no;
    private String type;
    private String order_status;
    private String order_status_text;
    private String order_status_text_desc;
    private String pay_status;
    private String pay_type;
    private String payer_phone;
    /**
     * The can_* values are kept as received text. No method here turns them into booleans, so any
     * test of their value lives with the caller, and a null means the key was absent.
     */
    private String can_confirm_arrival;
    private String can_order_cancel;
    private String can_order_pay;
    private String need_to_cancel_reason;
    private String order_time;
    private String order_create_time;
    private String remark;
    /**
     * unpaid_price and total_return_amount are text. Nothing here checks them against the sums of
     * unpay_amount_list or pay_amount_list.
     */
    private String unpaid_price;
    private String total_return_amount;
    /**
     * Both fee lists use the CalculatePriceInfoEntity item type and are stored in the order
     * parsed. Either one is null when its key is missing from the response, so callers need a null
     * check before they iterate.
     */
    private List<CalculatePriceInfoEntity> unpay_amount_list;
    private List<CalculatePriceInfoEntity> pay_amount_list;
    /**
     * driver_info is null whenever the response has no driver_info object; callers that show
     * driver details must check for null first.
     */
    private DriverInfoEntity driver_info;
    /**
     * path_track_list and addr_info keep the element order of the response, and their setters
     * store the given list without copying it.
     */
    private List<PathTrackListEntity> path_track_list;
    private List<CarServiceDeliverAddressEntity> addr_info;
    private List<String> vehicle_std;
    private String vehicle_type_std_name;
    private String vehicle_type_name;
    private String vehicle_image_url;
    private String order_vehicle_id;
    private String load;
    /**
     * Each of these three flags can be reached three ways: as a public field, through getIs_* /
     * setIs_*, and through the is_*() method at the end of the class. All three paths read or
     * write the same String.
     */
    public String is_hll_vehicle;
    public String is_ymm_vehicle;
    public String is_goods_required;
    /**
     * followers and follower_count are separate Strings; nothing here keeps follower_count in step
     * with what followers holds.
     */
    private String followers;
    private String follower_count;
    private String invoice_type;
    private String tran_type;
    private String goods_info;
    /**
     * max_truck_weight, cargo_name and packing_type are stored as plain text, and no unit or
     * number parsing happens here.
     */
    private String max_truck_weight;
    private String cargo_name;
    private String packing_type;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getOrder_status_text_desc() {
        return order_status_text_desc;
    }

    public void setOrder_status_text_desc(String order_status_text_desc) {
        this.order_status_text_desc = order_status_text_desc;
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

    public String getPayer_phone() {
        return payer_phone;
    }

    public void setPayer_phone(String payer_phone) {
        this.payer_phone = payer_phone;
    }

    public String getCan_confirm_arrival() {
        return can_confirm_arrival;
    }

    public void setCan_confirm_arrival(String can_confirm_arrival) {
        this.can_confirm_arrival = can_confirm_arrival;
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

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnpaid_price() {
        return unpaid_price;
    }

    public void setUnpaid_price(String unpaid_price) {
        this.unpaid_price = unpaid_price;
    }

    public String getTotal_return_amount() {
        return total_return_amount;
    }

    public void setTotal_return_amount(String total_return_amount) {
        this.total_return_amount = total_return_amount;
    }

    public List<CalculatePriceInfoEntity> getUnpay_amount_list() {
        return unpay_amount_list;
    }

    public void setUnpay_amount_list(List<CalculatePriceInfoEntity> unpay_amount_list) {
        this.unpay_amount_list = unpay_amount_list;
    }

    public List<CalculatePriceInfoEntity> getPay_amount_list() {
        return pay_amount_list;
    }

    public void setPay_amount_list(List<CalculatePriceInfoEntity> pay_amount_list) {
        this.pay_amount_list = pay_amount_list;
    }

    public DriverInfoEntity getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfoEntity driver_info) {
        this.driver_info = driver_info;
    }

    public List<PathTrackListEntity> getPath_track_list() {
        return path_track_list;
    }

    public void setPath_track_list(List<PathTrackListEntity> path_track_list) {
        this.path_track_list = path_track_list;
    }

    public List<CarServiceDeliverAddressEntity> getAddr_info() {
        return addr_info;
    }

    public void setAddr_info(List<CarServiceDeliverAddressEntity> addr_info) {
        this.addr_info = addr_info;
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

    public String getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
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

    /**
     * Returns the same field as getIs_hll_vehicle. Gson fills the field directly and ignores
     * methods, so these readers do not affect parsing.
     */
    public String is_hll_vehicle() {
        return is_hll_vehicle;
    }

    /**
     * Same field as getIs_ymm_vehicle.
     */
    public String is_ymm_vehicle() {
        return is_ymm_vehicle;
    }

    /**
     * Same field as getIs_goods_required; all three is_* readers must be renamed along with their
     * fields.
     */
    public String is_goods_required() {
        return is_goods_required;
    }
}
