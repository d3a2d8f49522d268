/*
 * Holds one account log entry as read for display. It carries the entry's id, type, order number,
 * tdate and create_time, the creator and shop, and the trading partner fields. It also carries a
 * remark, a list of action strings, per-account rows and voucher images. The nested Account class
 * is one row, giving the payment type, account and amount, and AccountlLogDetail.payment_data uses
 * the same row type, so rows can move between the two without conversion. The class only stores
 * values: every field starts null, and no method validates, derives or sorts anything.
 */
package com.solsarex.saas.event.account;

import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * An account log entry as shown: its trading partner, shop, accounts (child), images and actions;
 * type "1" is income.
 */
public class AccountlLogShowDetail implements Serializable {
    private String id;
    private String type;
    private String order_no;
    /**
     * tdate and create_time are separate strings; nothing here derives one from the other, so they
     * can differ.
     */
    private String tdate;
    private String create_time;
    private String create_user_name;
    private String shop_id;
    private String shop_name;
    /**
     * The partner type and its name are stored separately; the name is not looked up from the type
     * here.
     */
    private String deal_user_type;
    private String deal_user_type_name;
    private String deal_user_id;
    private String deal_user_name;
    private String deal_company;
    private String remark;
    /**
     * actions is a list of plain strings. This class gives none of them a meaning; the code that
     * reads the list decides what each value does.
     */
    private List<String> actions;
    /**
     * Held by reference, so adding rows to the list returned by getChild also changes this object.
     */
    private List<Account> child;
    private List<UploadImageEntity> voucher_image;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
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

    public String getDeal_user_type() {
        return deal_user_type;
    }

    public void setDeal_user_type(String deal_user_type) {
        this.deal_user_type = deal_user_type;
    }

    public String getDeal_user_type_name() {
        return deal_user_type_name;
    }

    public void setDeal_user_type_name(String deal_user_type_name) {
        this.deal_user_type_name = deal_user_type_name;
    }

    public String getDeal_user_id() {
        return deal_user_id;
    }

    public void setDeal_user_id(String deal_user_id) {
        this.deal_user_id = deal_user_id;
    }

    public String getDeal_user_name() {
        return deal_user_name;
    }

    public void setDeal_user_name(String deal_user_name) {
        this.deal_user_name = deal_user_name;
    }

    public String getDeal_company() {
        return deal_company;
    }

    public void setDeal_company(String deal_company) {
        this.deal_company = deal_company;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<Account> getChild() {
        return child;
    }

    public void setChild(List<Account> child) {
        this.child = child;
    }

    public List<UploadImageEntity> getVoucher_image() {
        return voucher_image;
    }

    public void setVoucher_image(List<UploadImageEntity> voucher_image) {
        this.voucher_image = voucher_image;
    }

    /**
     * One row of an entry, giving an account and the amount paid through it, with the payment type
     * and account ids kept beside their names. Being static, it is created without an outer
     * instance, as new AccountlLogShowDetail.Account().
     */
    public static class Account implements Serializable {
        private String payment_type;
        private String payment_type_name;
        private String account_id;
        private String account_name;
        /**
         * amount is per-row text. Row amounts are not summed or checked against any total here.
         */
        private String amount;

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public String getPayment_type_name() {
            return payment_type_name;
        }

        public void setPayment_type_name(String payment_type_name) {
            this.payment_type_name = payment_type_name;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
