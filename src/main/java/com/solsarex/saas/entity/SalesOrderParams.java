/*
 * Holds the request body of a sale as plain fields that Gson turns into JSON. Each key is the
 * field's own name, except chooseList, which is written as "choose". Screens fill the body through
 * the setters, and the request reads it whole. No method here checks or computes anything, so
 * every rule about which fields go together lives with the callers. The class is Serializable, so
 * Java serialization can write it, but only if every element in its lists is serializable too.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.log.OtherFee;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of sell/save and sell/modify: what the sale screens set on the order they post. state is the
 * order state (draft, pre-sale or saved), chooseList the accounts of a sale paid through several
 * accounts (moreAccountFlag "1"); is_set_weight_zero is filled from the sales settings on save.
 */
public class SalesOrderParams implements Serializable {
    /**
     * Every scalar, amounts and ids included, is a String, so Gson writes each one as a JSON
     * string exactly as it was set. A received amount set to "12.50" goes out as "12.50", not as
     * the number 12.5, and nothing here rounds or reformats it.
     */
    private String sell_id;
    private String state;
    private String tdate;
    private String custom_id;
    private String warehouse_id;
    private String sell_user_id;
    private String delivery_user_id;
    private String delivery_status;
    private String car_number;
    private String entrance_no;
    private String note;
    private String modify_order_content;
    private String account_id;
    private String account_type_id;
    private String pay_type;
    private String received_amount;
    private String total_service_amount;
    private String total_prepare_used_amount;
    private String tax_amount;
    private String floor_amount;
    private String discount_type;
    private String discount_value;
    /**
     * These two keys are camelCase while most others are snake_case. Gson uses the field name as
     * the key, so renaming either field, or any other field without an annotation, changes what
     * the server receives.
     */
    private String originalGoodsTotal;
    private String originalTotal;
    private String rounding_type;
    private String rounding_method;
    private String precision;
    private String if_can_edit_amount;
    private String is_online_order;
    private String is_fifo;
    private String is_batch_fifo;
    private String is_set_weight_zero;
    private String is_shop_init_amount;
    private String moreAccountFlag;
    /**
     * Without this annotation the key would be "chooseList". The field stays null until
     * setChooseList is called, unlike products.
     */
    @SerializedName("choose")
    private List<SalesOrder.Choose> chooseList;
    /**
     * This is the only list created up front, so getProducts never returns null on a new body and
     * lines can be added to it directly. With Gson's default settings, the other lists that are
     * still null are left out of the JSON, while products is written, as [] when empty.
     */
    private List<GoodItemParams> products = new ArrayList<>();
    /**
     * The key is "metarials", spelled as the field is, so the field name must stay as it is for
     * the box list to reach the server under that key.
     */
    private List<Box> metarials;
    private List<OtherFee> otherAmount;
    /**
     * agent_other_amount and sell_other_amount share the AgentChargeFee element type but go under
     * separate keys. Which setter a fee list passes through decides the key it is posted under.
     */
    private List<AgentChargeFee> agent_other_amount;
    private List<AgentChargeFee> sell_other_amount;
    /**
     * Despite the singular key, this holds a list and is written as a JSON array of image entries.
     */
    private List<UploadImageEntity> voucher_img_url;

    /**
     * The get/set pairs below only read and write their own field and never trim, check or
     * convert. A value set with surrounding spaces is posted with them.
     */
    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public String getDelivery_user_id() {
        return delivery_user_id;
    }

    public void setDelivery_user_id(String delivery_user_id) {
        this.delivery_user_id = delivery_user_id;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getEntrance_no() {
        return entrance_no;
    }

    public void setEntrance_no(String entrance_no) {
        this.entrance_no = entrance_no;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getModify_order_content() {
        return modify_order_content;
    }

    public void setModify_order_content(String modify_order_content) {
        this.modify_order_content = modify_order_content;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_type_id() {
        return account_type_id;
    }

    public void setAccount_type_id(String account_type_id) {
        this.account_type_id = account_type_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    public String getTotal_service_amount() {
        return total_service_amount;
    }

    public void setTotal_service_amount(String total_service_amount) {
        this.total_service_amount = total_service_amount;
    }

    public String getTotal_prepare_used_amount() {
        return total_prepare_used_amount;
    }

    public void setTotal_prepare_used_amount(String total_prepare_used_amount) {
        this.total_prepare_used_amount = total_prepare_used_amount;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    public String getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(String floor_amount) {
        this.floor_amount = floor_amount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getOriginalGoodsTotal() {
        return originalGoodsTotal;
    }

    public void setOriginalGoodsTotal(String originalGoodsTotal) {
        this.originalGoodsTotal = originalGoodsTotal;
    }

    public String getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(String originalTotal) {
        this.originalTotal = originalTotal;
    }

    public String getRounding_type() {
        return rounding_type;
    }

    public void setRounding_type(String rounding_type) {
        this.rounding_type = rounding_type;
    }

    public String getRounding_method() {
        return rounding_method;
    }

    public void setRounding_method(String rounding_method) {
        this.rounding_method = rounding_method;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getIf_can_edit_amount() {
        return if_can_edit_amount;
    }

    public void setIf_can_edit_amount(String if_can_edit_amount) {
        this.if_can_edit_amount = if_can_edit_amount;
    }

    /**
     * The flag accessors break the bean pattern (is_fifo(), set_fifo()), so tools that look for
     * getX/setX pairs do not see them as properties. Gson reads the fields directly, so the JSON
     * keys stay is_online_order, is_fifo and so on.
     */
    public String is_online_order() {
        return is_online_order;
    }

    public void set_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    public String is_fifo() {
        return is_fifo;
    }

    public void set_fifo(String is_fifo) {
        this.is_fifo = is_fifo;
    }

    public String is_batch_fifo() {
        return is_batch_fifo;
    }

    public void set_batch_fifo(String is_batch_fifo) {
        this.is_batch_fifo = is_batch_fifo;
    }

    public String is_set_weight_zero() {
        return is_set_weight_zero;
    }

    /**
     * This name comes from dropping "is" from is_set_weight_zero, which leaves
     * set_set_weight_zero. It writes that one field.
     */
    public void set_set_weight_zero(String is_set_weight_zero) {
        this.is_set_weight_zero = is_set_weight_zero;
    }

    public String is_shop_init_amount() {
        return is_shop_init_amount;
    }

    public void set_shop_init_amount(String is_shop_init_amount) {
        this.is_shop_init_amount = is_shop_init_amount;
    }

    public String getMoreAccountFlag() {
        return moreAccountFlag;
    }

    public void setMoreAccountFlag(String moreAccountFlag) {
        this.moreAccountFlag = moreAccountFlag;
    }

    /**
     * Returns the stored list itself, or null when none has been set.
     */
    public List<SalesOrder.Choose> getChooseList() {
        return chooseList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show in the body
     * that is posted.
     */
    public void setChooseList(List<SalesOrder.Choose> chooseList) {
        this.chooseList = chooseList;
    }

    /**
     * Returns the live list, so adding to it adds goods lines to the body without calling
     * setProducts.
     */
    public List<GoodItemParams> getProducts() {
        return products;
    }

    /**
     * Replaces the default empty list with the caller's list, which is kept by reference. Passing
     * null drops the products key from the JSON under Gson's default settings, as with the other
     * lists.
     */
    public void setProducts(List<GoodItemParams> products) {
        this.products = products;
    }

    /**
     * Null until setMetarials is called, so callers must check before iterating.
     */
    public List<Box> getMetarials() {
        return metarials;
    }

    public void setMetarials(List<Box> metarials) {
        this.metarials = metarials;
    }

    /**
     * Returns the stored fee list, or null when none has been set.
     */
    public List<OtherFee> getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(List<OtherFee> otherAmount) {
        this.otherAmount = otherAmount;
    }

    public List<AgentChargeFee> getAgent_other_amount() {
        return agent_other_amount;
    }

    public void setAgent_other_amount(List<AgentChargeFee> agent_other_amount) {
        this.agent_other_amount = agent_other_amount;
    }

    public List<AgentChargeFee> getSell_other_amount() {
        return sell_other_amount;
    }

    public void setSell_other_amount(List<AgentChargeFee> sell_other_amount) {
        this.sell_other_amount = sell_other_amount;
    }

    public List<UploadImageEntity> getVoucher_img_url() {
        return voucher_img_url;
    }

    /**
     * Stores the caller's image list by reference; a null leaves the key out under Gson's default
     * settings.
     */
    public void setVoucher_img_url(List<UploadImageEntity> voucher_img_url) {
        this.voucher_img_url = voucher_img_url;
    }
}
