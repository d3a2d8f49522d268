/*
 * Carries one expense save as plain strings, a list of Choose rows and voucher images, each behind
 * a getter and setter. Nothing is checked or derived here, so the request holds exactly what the
 * caller set.
 */
package com.solsarex.saas.entity;

import java.util.List;

/**
 * 支出保存 body (accountLog/save). With more_account_flag "1" the amount is split over chooseList,
 * else it all goes to account_id.
 */
public class AccountLogSaveBody {
    private String type;
    private String payment_type;
    /**
     * amount is kept as text, so no parsing or rounding happens here; a value such as "12.50" is
     * sent as written.
     */
    private String amount;
    private String tdate;
    private String note;
    private String shop_id;
    private String more_account_flag;
    /**
     * Nothing here clears account_id when chooseList is filled, so both may be present and the
     * flag alone says which applies.
     */
    private String account_id;
    private List<Choose> chooseList;
    private List<UploadImageEntity> voucher_image;
    private String call_car_order_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getMore_account_flag() {
        return more_account_flag;
    }

    public void setMore_account_flag(String more_account_flag) {
        this.more_account_flag = more_account_flag;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public List<Choose> getChooseList() {
        return chooseList;
    }

    public void setChooseList(List<Choose> chooseList) {
        this.chooseList = chooseList;
    }

    public List<UploadImageEntity> getVoucher_image() {
        return voucher_image;
    }

    public void setVoucher_image(List<UploadImageEntity> voucher_image) {
        this.voucher_image = voucher_image;
    }

    public String getCall_car_order_id() {
        return call_car_order_id;
    }

    public void setCall_car_order_id(String call_car_order_id) {
        this.call_car_order_id = call_car_order_id;
    }

    /**
     * Static nested, so rows can be built without a body instance; each pairs one account id with
     * its part of the amount as a string.
     */
    public static class Choose {
        private String account_id;
        private String price;

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
