/*
 * Groups the data for settling a supplier's pending orders: the supplier and its type, the shop,
 * date, order type, a note, the unpaid and discount amounts, and lists of receiving accounts,
 * pending orders and images. The three lists start as empty ArrayLists, so callers can add to them
 * at once; a getter returns null only after its setter was given null. Amounts stay strings, as in
 * SupplierLog.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.SupplierLogAccountEntity;
import com.solsarex.saas.entity.SupplierLogOrderEntity;
import com.solsarex.saas.entity.UploadImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike SupplierLog, this type does not implement Serializable.
 */
public class SupplierLogAccount {

    //订单未付
    private String amount_payable;

    //何种供货商
    private String deal_user_type;

    //供货商id
    private String deal_user_id;

    //付款人
    @Deprecated
    private String pay_user_id;

    //门店id
    private String shop_id;

    //选择日期
    private String tdate;

    //订单类型
    private String type;

    private String note;

    //收款账户
    private List<SupplierLogAccountEntity> accounts = new ArrayList<>();

    //待付款订单
    private List<SupplierLogOrderEntity> orders = new ArrayList<>();

    //图片
    private List<UploadImageEntity> images = new ArrayList<>();

    //优惠金额
    private String discount_amount;

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getDeal_user_type() {
        return deal_user_type;
    }

    public void setDeal_user_type(String deal_user_type) {
        this.deal_user_type = deal_user_type;
    }

    public String getDeal_user_id() {
        return deal_user_id;
    }

    public void setDeal_user_id(String deal_user_id) {
        this.deal_user_id = deal_user_id;
    }

    public String getPay_user_id() {
        return pay_user_id;
    }

    public void setPay_user_id(String pay_user_id) {
        this.pay_user_id = pay_user_id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public List<SupplierLogAccountEntity> getAccounts() {
        return accounts;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
     * appear here; orders and images follow the same rule.
     */
    public void setAccounts(List<SupplierLogAccountEntity> accounts) {
        this.accounts = accounts;
    }

    public List<SupplierLogOrderEntity> getOrders() {
        return orders;
    }

    public void setOrders(List<SupplierLogOrderEntity> orders) {
        this.orders = orders;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    public void setImages(List<UploadImageEntity> images) {
        this.images = images;
    }
}
