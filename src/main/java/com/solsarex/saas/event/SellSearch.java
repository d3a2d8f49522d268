/*
 * Holds the criteria a sales list is filtered by, as plain fields read and written through
 * matching accessors, with no logic of its own. Most ids sit next to a name field, so one object
 * carries both the id and the text for the same choice. Every value starts as null and stays null
 * until its setter runs. The class is Serializable, so a whole filter can be written out as one
 * object.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.StockProductBatchEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter of the sales lists: dates, customer, seller, warehouse, shop, account, state, received
 * state, owed range, order number, batch, keyword and goods.
 */
public class SellSearch implements Serializable {
    /**
     * Both date bounds are kept as text in whatever form the caller sets. Nothing here parses or
     * orders them, so begin_date is not checked against end_date.
     */
    private String begin_date;
    private String end_date;
    /**
     * custom_id and custom_name are separate fields that no code here keeps in step, so setting
     * one leaves the other as it was.
     */
    private String custom_id;
    private String custom_name;
    private String sell_user_id;
    private String sell_user_name;
    private String warehouse_id;
    private String warehouse_name;
    private String shop_id;
    private String shop_name;
    private String account_id;
    private String account_name;
    /**
     * state, received_state and received_state_name are independent strings; received_state_name
     * is never derived from received_state in this class.
     */
    private String state;
    private String received_state;
    private String received_state_name;
    /**
     * The owed bounds are strings, not numbers, so a range test must parse them first; compared as
     * text, "10" sorts before "9".
     */
    private String min_owed;
    private String max_owed;
    private String order_no;
    private String batch_number;
    private String keyword;
    private String note;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances. For
     * Java serialization of the filter to succeed, its elements must be serializable too.
     */
    private ArrayList<ProductsEvent.Data.Product> goods;
    /**
     * Like goods, this list is null until set, so readers must check it before iterating.
     */
    private ArrayList<StockProductBatchEntity> batchEntityList;

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReceived_state() {
        return received_state;
    }

    public void setReceived_state(String received_state) {
        this.received_state = received_state;
    }

    public String getReceived_state_name() {
        return received_state_name;
    }

    public void setReceived_state_name(String received_state_name) {
        this.received_state_name = received_state_name;
    }

    public String getMin_owed() {
        return min_owed;
    }

    public void setMin_owed(String min_owed) {
        this.min_owed = min_owed;
    }

    public String getMax_owed() {
        return max_owed;
    }

    public void setMax_owed(String max_owed) {
        this.max_owed = max_owed;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this filter.
     */
    public ArrayList<ProductsEvent.Data.Product> getGoods() {
        return goods;
    }

    /**
     * Keeps the passed reference, so the caller's later changes to that list also change the
     * filter.
     */
    public void setGoods(ArrayList<ProductsEvent.Data.Product> goods) {
        this.goods = goods;
    }

    public ArrayList<StockProductBatchEntity> getBatchEntityList() {
        return batchEntityList;
    }

    public void setBatchEntityList(ArrayList<StockProductBatchEntity> batchEntityList) {
        this.batchEntityList = batchEntityList;
    }
}
