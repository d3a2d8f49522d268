/*
 * Holds one customer record for a pinyin-indexed list. It extends the index library's
 * BaseIndexPinyinBean, and getTarget returns name as the text that base class works from. Almost
 * all data fields are Strings with plain getters and setters and no parsing, so owed amounts,
 * counts and dates keep the text they were set with and start as null. A few members carry logic
 * or non-default state: isCerted reads cert_status, is_star starts at -1, isChecked holds a
 * checked flag, and shop_init_data holds a list of CustomShopInitEvent.
 */
package com.solsarex.saas.event.custom;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.solsarex.saas.event.CustomShopInitEvent;

import java.io.Serializable;
import java.util.List;

/**
 * An instance built without setters keeps its declared starting values: null for the Strings and
 * the list, false for isChecked, the zero char for firstChar and -1 for is_star.
 */
public class Custom extends BaseIndexPinyinBean implements Serializable {

    private String custom_id;
    private String name;
    private String type_id;
    private String type_name;
    private String phone;
    private String state;
    /**
     * init_amount, risk_amount and the other amount fields are independent text values. Nothing
     * here derives amount_owed or total_owed from amount_receivable and amount_received, so a
     * caller that needs them consistent must set each one.
     */
    private String init_amount;
    private String custom_no;
    private String risk_amount;
    private String bill_cycle_val;
    private String is_owed;
    private String atime;
    private String amount_receivable;
    private String amount_received;
    private String discount_amount;
    private String total_owed;
    private String amount_owed;
    private String owed_count;
    private String is_shop_init_amount;
    private String cert_status;
    private String warning_cycle_val;
    private String cert_name;
    /**
     * Holds the zero char until setFirstChar is called. No code here derives it from name, so it
     * can disagree with the text getTarget returns.
     */
    private char firstChar;
    /**
     * Starts at -1 instead of the int default 0, so an object whose setter was never called reads
     * -1 and can be told apart from one explicitly set to 0.
     */
    private int is_star = -1;
    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getCustom_no() {
        return custom_no;
    }

    public void setCustom_no(String custom_no) {
        this.custom_no = custom_no;
    }

    public String getRisk_amount() {
        return risk_amount;
    }

    public void setRisk_amount(String risk_amount) {
        this.risk_amount = risk_amount;
    }

    public String getBill_cycle_val() {
        return bill_cycle_val;
    }

    public void setBill_cycle_val(String bill_cycle_val) {
        this.bill_cycle_val = bill_cycle_val;
    }

    public String getIs_owed() {
        return is_owed;
    }

    public void setIs_owed(String is_owed) {
        this.is_owed = is_owed;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getAmount_receivable() {
        return amount_receivable;
    }

    public void setAmount_receivable(String amount_receivable) {
        this.amount_receivable = amount_receivable;
    }

    public String getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(String amount_received) {
        this.amount_received = amount_received;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getTotal_owed() {
        return total_owed;
    }

    public void setTotal_owed(String total_owed) {
        this.total_owed = total_owed;
    }

    public String getAmount_owed() {
        return amount_owed;
    }

    public void setAmount_owed(String amount_owed) {
        this.amount_owed = amount_owed;
    }

    public String getOwed_count() {
        return owed_count;
    }

    public void setOwed_count(String owed_count) {
        this.owed_count = owed_count;
    }

    public String getIs_shop_init_amount() {
        return is_shop_init_amount;
    }

    public void setIs_shop_init_amount(String is_shop_init_amount) {
        this.is_shop_init_amount = is_shop_init_amount;
    }

    public String getCert_status() {
        return cert_status;
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }


    /**
     * True only for the exact text "1"; null, "0", " 1" and "01" all give false. Calling equals on
     * the literal keeps a null cert_status from throwing.
     */
    public boolean isCerted() {
        return "1".equals(cert_status);
    }

    /**
     * Supplies name as the string the base class works from. A later setName only reaches the base
     * class when it next calls getTarget.
     */
    @Override
    public String getTarget() {
        return name;
    }

    public String getWarning_cycle_val() {
        return warning_cycle_val;
    }

    public void setWarning_cycle_val(String warning_cycle_val) {
        this.warning_cycle_val = warning_cycle_val;
    }

    /**
     * The getter isChecked shares this field's name, which Java allows because methods and fields
     * have separate namespaces. setChecked is the only method that writes it.
     */
    private boolean isChecked;
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCert_name() {
        return cert_name;
    }

    public void setCert_name(String cert_name) {
        this.cert_name = cert_name;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public String getToday_amount_owed() {
        return today_amount_owed;
    }

    public void setToday_amount_owed(String today_amount_owed) {
        this.today_amount_owed = today_amount_owed;
    }

    public String getToday_receipt_amount() {
        return today_receipt_amount;
    }

    public void setToday_receipt_amount(String today_receipt_amount) {
        this.today_receipt_amount = today_receipt_amount;
    }

    public String getLast_share_time() {
        return last_share_time;
    }

    public void setLast_share_time(String last_share_time) {
        this.last_share_time = last_share_time;
    }

    private String today_amount_owed;
    private String today_receipt_amount;
    private String last_share_time;

    public String getWarning_amount_owed() {
        return warning_amount_owed;
    }

    public void setWarning_amount_owed(String warning_amount_owed) {
        this.warning_amount_owed = warning_amount_owed;
    }

    public String getOver_due_amount_owed() {
        return over_due_amount_owed;
    }

    public void setOver_due_amount_owed(String over_due_amount_owed) {
        this.over_due_amount_owed = over_due_amount_owed;
    }

    public String getLongest_owed_days() {
        return longest_owed_days;
    }

    public void setLongest_owed_days(String longest_owed_days) {
        this.longest_owed_days = longest_owed_days;
    }

    public String getFirst_owed_date() {
        return first_owed_date;
    }

    public void setFirst_owed_date(String first_owed_date) {
        this.first_owed_date = first_owed_date;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getFilter_owed() {
        return filter_owed;
    }

    public void setFilter_owed(String filter_owed) {
        this.filter_owed = filter_owed;
    }

    public List<CustomShopInitEvent> getShop_init_data() {
        return shop_init_data;
    }

    /**
     * Stores the given list reference without copying it. Later changes made through that list, or
     * through the one getShop_init_data returns, show up in this object, and null is stored as
     * given.
     */
    public void setShop_init_data(List<CustomShopInitEvent> shop_init_data) {
        this.shop_init_data = shop_init_data;
    }

    private String warning_amount_owed;
    private String over_due_amount_owed;
    /**
     * Counts such as longest_owed_days, total_count and owed_count are also text, so numeric
     * sorting or comparison needs parsing. Compared as Strings, "10" sorts before "9".
     */
    private String longest_owed_days;
    private String first_owed_date;
    private String total_count;
    private String filter_owed;
    private List<CustomShopInitEvent> shop_init_data;

    public String getAmount_prepare() {
        return amount_prepare;
    }

    public void setAmount_prepare(String amount_prepare) {
        this.amount_prepare = amount_prepare;
    }

    /**
     * Handled like the other amount strings: no parsing, and null until set.
     */
    private String amount_prepare;


}
