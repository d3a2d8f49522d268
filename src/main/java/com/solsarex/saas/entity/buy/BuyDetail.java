/*
 * Holds one purchase record as a plain mutable bean: header values such as supplier, warehouse,
 * amounts and state, plus five lists of line items, fees and action strings. Every scalar value,
 * amounts and flags included, is kept as a String, so nothing here parses, rounds or validates,
 * and callers do any arithmetic. Values move in and out only through getter and setter pairs,
 * which read or replace one field with no side effects and no cross-field checks. The class
 * implements Serializable, and its list fields start as empty ArrayLists rather than null.
 */
package com.solsarex.saas.entity.buy;

import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.log.AdvanceEntity;
import com.solsarex.saas.event.log.OtherFee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance whose Strings are
 * null except is_finish and whose lists are empty; populate it through the setters.
 */
public class BuyDetail implements Serializable {
    /**
     * Identifiers and names in this block are plain Strings with no format checks; buy_id and
     * order_no are separate fields and neither is derived from the other.
     */
    private String buy_id;
    private String order_no;
    private String create_user_id;
    private String create_user_name;
    private String supplier_id;
    private String supplier_name;
    private String warehouse_id;
    private String warehouse_name;
    private String batch_number;
    /**
     * The totals and amount fields from here on are stored as text exactly as given, for example
     * "12.50" stays "12.50"; comparing or summing them requires parsing first, and a null or empty
     * value is not turned into zero here.
     */
    private String total_package;
    private String total_weight;
    private String total_metarial_count;
    private String total_amount;
    private String buy_amount;
    private String deposit_amount;
    /**
     * other_amount is a single String, separate from the otherAmount list and from
     * buy_other_amount and buy_others; this class keeps none of them consistent with the others.
     */
    private String other_amount;
    private String state;
    private String have_return;
    private String note;
    private String tdate;
    private String paid_amount;
    /**
     * old_total_amount and new_total_amount are independent of total_amount; setting one never
     * updates the others.
     */
    private String old_total_amount;
    private String new_total_amount;
    private String owed_amount;
    private String total_owed;
    private String title;
    private String summary;
    private String img_url;
    private String url;
    private String buy_commission;
    /**
     * The discount fields sit side by side with no link: discount_amount is not computed from
     * discount_type and discount_value here, so whoever sets one must set the others.
     */
    private String discount_type;
    private String discount_value;
    private String discount_amount;
    private String floor_amount;
    private String before_buy_amount;
    /**
     * Flag held as a String and null until set; no allowed values are checked.
     */
    private String is_can_edit_amount;

    private String account_id;
    private String account_name;

    private String buy_other_amount;
    /**
     * Starts as "0" rather than null, so a freshly built instance reads "0" until a setter
     * replaces it; setting null afterwards is allowed and is returned as is.
     */
    private String is_finish = "0";

    /**
     * These lists start empty so a new instance yields empty lists instead of null; only a setter
     * call passing null can make a getter return null.
     */
    private List<String> actions = new ArrayList<>();
    private List<ProductBean> products = new ArrayList<>();
    private List<Box> metarials = new ArrayList<>();
    private List<AdvanceEntity> buy_others = new ArrayList<>();
    private List<OtherFee> otherAmount = new ArrayList<>();

    public String getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(String buy_id) {
        this.buy_id = buy_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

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

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }

    public String getTotal_metarial_count() {
        return total_metarial_count;
    }

    public void setTotal_metarial_count(String total_metarial_count) {
        this.total_metarial_count = total_metarial_count;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(String buy_amount) {
        this.buy_amount = buy_amount;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public String getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(String other_amount) {
        this.other_amount = other_amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHave_return() {
        return have_return;
    }

    public void setHave_return(String have_return) {
        this.have_return = have_return;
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

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getTotal_owed() {
        return total_owed;
    }

    public void setTotal_owed(String total_owed) {
        this.total_owed = total_owed;
    }

    public String getOld_total_amount() {
        return old_total_amount;
    }

    public void setOld_total_amount(String old_total_amount) {
        this.old_total_amount = old_total_amount;
    }

    public String getNew_total_amount() {
        return new_total_amount;
    }

    public void setNew_total_amount(String new_total_amount) {
        this.new_total_amount = new_total_amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object.
     */
    public List<String> getActions() {
        return actions;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object; passing null replaces the empty default.
     */
    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public List<Box> getMetarials() {
        return metarials;
    }

    public void setMetarials(List<Box> metarials) {
        this.metarials = metarials;
    }

    public List<OtherFee> getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(List<OtherFee> otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getBuy_commission() {
        return buy_commission;
    }

    public void setBuy_commission(String buy_commission) {
        this.buy_commission = buy_commission;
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

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getFloor_amount() {
        return floor_amount;
    }

    public void setFloor_amount(String floor_amount) {
        this.floor_amount = floor_amount;
    }

    public String getBefore_buy_amount() {
        return before_buy_amount;
    }

    public void setBefore_buy_amount(String before_buy_amount) {
        this.before_buy_amount = before_buy_amount;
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

    /**
     * buy_others holds AdvanceEntity items and is a different list from otherAmount, which holds
     * OtherFee items.
     */
    public List<AdvanceEntity> getBuy_others() {
        return buy_others;
    }

    public void setBuy_others(List<AdvanceEntity> buy_others) {
        this.buy_others = buy_others;
    }

    public String getBuy_other_amount() {
        return buy_other_amount;
    }

    public void setBuy_other_amount(String buy_other_amount) {
        this.buy_other_amount = buy_other_amount;
    }

    /**
     * Returns "0" on an instance whose setter was never called, because of the field's initial
     * value.
     */
    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getIs_can_edit_amount() {
        return is_can_edit_amount;
    }

    public void setIs_can_edit_amount(String is_can_edit_amount) {
        this.is_can_edit_amount = is_can_edit_amount;
    }
}
