/*
 * Carries the filter values for a search: a keyword, state, order id, warehouse, payment state,
 * amount range, customer, shop and account selections, plus a date range. Every value is a String
 * stored and returned unchanged, and only the two dates start with a value.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.util.TimeUtil;

import java.io.Serializable;

public class SellReturnSearch implements Serializable {


    private String word;
    private String state;
    private String sell_id;
    /**
     * Ids and their display names are separate fields: warehouse_ids with warehouse_name,
     * custom_ids with custom_name, account_ids with account_name, and pay_state with
     * pay_state_name. Setting one never updates its partner.
     */
    private String warehouse_ids;
    private String warehouse_name;
    private String pay_state;
    private String pay_state_name;
    /**
     * The amount bounds are unparsed Strings, and no check here keeps start_amount at or below
     * end_amount.
     */
    private String start_amount;
    private String end_amount;
    private String custom_ids;
    private String custom_name;

    private String shop_ids;
    private String account_ids;
    private String account_name;

    /**
     * Both defaults are computed from TimeUtil once, when the instance is built, and are not
     * refreshed afterwards; a long-lived search object keeps its original range until
     * setBegin_date or setEnd_date replaces it.
     */
    private String begin_date = TimeUtil.getPastDate(30);
    private String end_date = TimeUtil.getDate();


    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getWarehouse_ids() {
        return warehouse_ids;
    }

    public void setWarehouse_ids(String warehouse_ids) {
        this.warehouse_ids = warehouse_ids;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public String getPay_state_name() {
        return pay_state_name;
    }

    public void setPay_state_name(String pay_state_name) {
        this.pay_state_name = pay_state_name;
    }

    public String getStart_amount() {
        return start_amount;
    }

    public void setStart_amount(String start_amount) {
        this.start_amount = start_amount;
    }

    public String getEnd_amount() {
        return end_amount;
    }

    public void setEnd_amount(String end_amount) {
        this.end_amount = end_amount;
    }

    public String getCustom_ids() {
        return custom_ids;
    }

    public void setCustom_ids(String custom_ids) {
        this.custom_ids = custom_ids;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getShop_ids() {
        return shop_ids;
    }

    public void setShop_ids(String shop_ids) {
        this.shop_ids = shop_ids;
    }

    public String getAccount_ids() {
        return account_ids;
    }

    public void setAccount_ids(String account_ids) {
        this.account_ids = account_ids;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBegin_date() {
        return begin_date;
    }

    /**
     * Accepts any String, including null, with no check against end_date.
     */
    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
