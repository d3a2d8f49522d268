/*
 * Collects one customer receipt as fields set one by one through setters and read back through
 * getters. Nothing is computed or checked, so the caller must keep amounts, lists and mode codes
 * consistent. Setters store lists by reference, so later edits to a caller's list show up in the
 * body. PrepareOrdersEntity is the element type of prepareOrders, one entry per advance payment
 * drawn on.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.log.CustomLogAccountEntity;
import com.solsarex.saas.event.log.CustomLogOtherEntity;
import java.util.List;

/**
 * 客户收款 body (newCustomerReceipts).
 * receipt_type: 1 按单 (orders), 2 按金额. prepare_type: 1 按单使用预收款 (prepareOrders),
 * 2 按收款金额自动使用预收款 (total_prepare_used_amount). is_online_order "1" is a scan-to-pay
 * receipt; it can also be set through set_online_order, as callers do both.
 */
public class CustomerReceiptsBody {
    private String custom_id;
    private String shop_id;
    private String tdate;
    private String note;
    /**
     * Public, so it can be assigned directly as well as through setIs_online_order and
     * set_online_order; all three paths reach this one field.
     */
    public String is_online_order;
    /**
     * Chooses whether orders or amount carries the payment. Changing it does not clear the field
     * of the other mode, so a value set before a switch stays in the body.
     */
    private String receipt_type;
    private List<CustomLogOtherEntity> orders;
    /**
     * Accounts the money goes into. The list is kept by reference, not copied, so it must not be
     * changed after it is set unless that change is meant to be sent.
     */
    private List<CustomLogAccountEntity> choose;
    /**
     * Amounts are Strings, so their format is whatever the caller supplies. No total, such as
     * amount minus discount_amount, is worked out here.
     */
    private String amount;
    private String discount_amount;
    private String total_service_amount;
    /**
     * Chooses whether prepareOrders or total_prepare_used_amount states the advance used. As with
     * receipt_type, switching leaves the other field as it was.
     */
    private String prepare_type;
    private String total_prepare_used_amount;
    private List<PrepareOrdersEntity> prepareOrders;
    private String prepare_account_id;
    private List<UploadImageParams> images;

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIs_online_order() {
        return is_online_order;
    }

    public void setIs_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    public String getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(String receipt_type) {
        this.receipt_type = receipt_type;
    }

    public List<CustomLogOtherEntity> getOrders() {
        return orders;
    }

    public void setOrders(List<CustomLogOtherEntity> orders) {
        this.orders = orders;
    }

    public List<CustomLogAccountEntity> getChoose() {
        return choose;
    }

    public void setChoose(List<CustomLogAccountEntity> choose) {
        this.choose = choose;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getTotal_service_amount() {
        return total_service_amount;
    }

    public void setTotal_service_amount(String total_service_amount) {
        this.total_service_amount = total_service_amount;
    }

    public String getPrepare_type() {
        return prepare_type;
    }

    public void setPrepare_type(String prepare_type) {
        this.prepare_type = prepare_type;
    }

    public String getTotal_prepare_used_amount() {
        return total_prepare_used_amount;
    }

    public void setTotal_prepare_used_amount(String total_prepare_used_amount) {
        this.total_prepare_used_amount = total_prepare_used_amount;
    }

    public List<PrepareOrdersEntity> getPrepareOrders() {
        return prepareOrders;
    }

    public void setPrepareOrders(List<PrepareOrdersEntity> prepareOrders) {
        this.prepareOrders = prepareOrders;
    }

    public String getPrepare_account_id() {
        return prepare_account_id;
    }

    public void setPrepare_account_id(String prepare_account_id) {
        this.prepare_account_id = prepare_account_id;
    }

    public List<UploadImageParams> getImages() {
        return images;
    }

    public void setImages(List<UploadImageParams> images) {
        this.images = images;
    }

    /**
     * Second name for setIs_online_order. Both write the one public field, so the last call
     * decides the value.
     */
    public void set_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    /**
     * An advance payment (预收款) used by this receipt and how much of it.
     */
    public static class PrepareOrdersEntity {
        /**
         * Identifies the advance payment; duplicate ids in prepareOrders are not merged here.
         */
        private String id;
        /**
         * Text amount, not checked against that advance's remaining balance in this class.
         */
        private String this_used_amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThis_used_amount() {
            return this_used_amount;
        }

        public void setThis_used_amount(String this_used_amount) {
            this.this_used_amount = this_used_amount;
        }
    }
}
