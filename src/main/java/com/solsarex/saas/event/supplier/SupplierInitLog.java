/*
 * Records one change to a supplier's initial amount: who made it, which supplier and shop, the
 * amount before and the amount set, a note and the time. All eight fields are strings with plain
 * accessors and no checks, so values are kept exactly as supplied and stay null until set.
 */
package com.solsarex.saas.event.supplier;

public class SupplierInitLog {
    private String create_user_id; /* 用户id */
    private String create_user_name;  /*创建用户*/
    private String supplier; /*供应商*/
    /**
     * The new and previous amounts are held separately as text and the class computes no
     * difference, so a caller needing the change must parse both and subtract.
     */
    private String init_amount;
    private String before_init_amount;
    private String note;  /*说明*/
    private String tdate;  /*调整时间*/
    private String shop_name;

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getBefore_init_amount() {
        return before_init_amount;
    }

    public void setBefore_init_amount(String before_init_amount) {
        this.before_init_amount = before_init_amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
