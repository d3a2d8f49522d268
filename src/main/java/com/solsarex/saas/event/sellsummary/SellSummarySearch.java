/*
 * Bundles every filter of a sales summary query into one Serializable object made only of String
 * fields. Most ids have a matching name field, so a screen can send the id and still show the
 * chosen label. No field has a default, so an unset filter reads as null, and dates, amounts and
 * ids are never parsed or checked here. setSearch copies every field from another instance. A
 * screen can use it to start from a shared filter and then change single fields with the setters.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;

/**
 * Filter of the sales summaries: dates, shop, warehouse (store), customer, seller, owner,
 * supplier, product and level, category, batch, board, order number and the summary kind.
 */
public class SellSummarySearch implements Serializable {
    /**
     * begin_date and end_date are plain text; nothing checks their format, or that begin_date does
     * not come after end_date.
     */
    private String begin_date;
    private String end_date;
    /**
     * Each *_id below travels with a *_name, but their setters are independent. Changing an id
     * neither clears nor updates its name, so callers must set both to keep them in step.
     */
    private String shop_id;
    private String shop_name;
    private String store_id;
    private String store_name;
    private String custom_id;
    private String custom_name;
    private String employee_id;
    private String employee_name;
    private String owner_id;
    private String owner_name;
    private String supplier_id;
    private String supplier_name;
    private String product_id;
    private String product_name;
    private String product_level_id;
    private String product_level_name;
    private String cate_id;
    private String cate_name;
    private String type_id;
    private String type_name;
    private String batch_id;
    private String batch_number;
    private String batch_type;
    private String batch_type_name;
    /**
     * agent_sell_id has no matching name field, unlike most ids here.
     */
    private String agent_sell_id;
    private String board_id;
    private String board_number;
    private String deal_type;
    private String deal_type_name;
    /**
     * order_no and trace_no are free text with no paired id.
     */
    private String order_no;
    private String trace_no;
    /**
     * summary_type and group_type are plain Strings; the values they may take are not defined in
     * this class.
     */
    private String summary_type;
    private String group_type;
    private String create_user_id;
    private String create_user_name;
    /**
     * minAmount and maxAmount are text, and nothing checks that they are numbers or that minAmount
     * is not above maxAmount. For example, "500" and "100" are both kept as given.
     */
    private String minAmount;
    private String maxAmount;

    /**
     * Takes over every filter of another search.
     */
    public void setSearch(SellSummarySearch search) {
        // Copies all 39 fields from search, overwriting every current value even with nulls, so a
        // filter left unset in search becomes null here too. A null search throws
        // NullPointerException on this first read, before any field has changed. A field added to
        // the class must also get a line here, or a copy keeps its old value for that field.
        begin_date = search.begin_date;
        end_date = search.end_date;
        shop_id = search.shop_id;
        shop_name = search.shop_name;
        store_id = search.store_id;
        store_name = search.store_name;
        custom_id = search.custom_id;
        custom_name = search.custom_name;
        employee_id = search.employee_id;
        employee_name = search.employee_name;
        owner_id = search.owner_id;
        owner_name = search.owner_name;
        supplier_id = search.supplier_id;
        supplier_name = search.supplier_name;
        product_id = search.product_id;
        product_name = search.product_name;
        product_level_id = search.product_level_id;
        product_level_name = search.product_level_name;
        cate_id = search.cate_id;
        cate_name = search.cate_name;
        type_id = search.type_id;
        type_name = search.type_name;
        batch_id = search.batch_id;
        batch_number = search.batch_number;
        batch_type = search.batch_type;
        batch_type_name = search.batch_type_name;
        agent_sell_id = search.agent_sell_id;
        board_id = search.board_id;
        board_number = search.board_number;
        deal_type = search.deal_type;
        deal_type_name = search.deal_type_name;
        order_no = search.order_no;
        trace_no = search.trace_no;
        summary_type = search.summary_type;
        group_type = search.group_type;
        create_user_id = search.create_user_id;
        create_user_name = search.create_user_name;
        minAmount = search.minAmount;
        maxAmount = search.maxAmount;
    }

    /**
     * Returns null when no begin date was set directly or copied in by setSearch.
     */
    public String getBegin_date() {
        return begin_date;
    }

    /**
     * Stores the text as given; an empty string stays empty and is not turned into null.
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

    public String getShop_id() {
        return shop_id;
    }

    /**
     * Sets only the id; shop_name keeps its previous value until setShop_name is called.
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getStore_id() {
        return store_id;
    }

    /**
     * Sets only the id; store_name is not touched, so an old label can remain beside a new id.
     */
    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCustom_id() {
        return custom_id;
    }

    /**
     * Sets only custom_id; custom_name must be updated separately.
     */
    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    /**
     * Sets only employee_id; employee_name keeps whatever it held before.
     */
    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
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

    public String getProduct_id() {
        return product_id;
    }

    /**
     * Sets only product_id; product_name, product_level_id and product_level_name are each set on
     * their own.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_level_id() {
        return product_level_id;
    }

    public void setProduct_level_id(String product_level_id) {
        this.product_level_id = product_level_id;
    }

    public String getProduct_level_name() {
        return product_level_name;
    }

    public void setProduct_level_name(String product_level_name) {
        this.product_level_name = product_level_name;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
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

    public String getBatch_id() {
        return batch_id;
    }

    /**
     * Sets only batch_id; batch_number, batch_type and batch_type_name are set separately and are
     * not derived from it.
     */
    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getBatch_type() {
        return batch_type;
    }

    public void setBatch_type(String batch_type) {
        this.batch_type = batch_type;
    }

    public String getBatch_type_name() {
        return batch_type_name;
    }

    public void setBatch_type_name(String batch_type_name) {
        this.batch_type_name = batch_type_name;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getBoard_id() {
        return board_id;
    }

    /**
     * Sets only board_id; board_number is stored apart and is left unchanged.
     */
    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public String getBoard_number() {
        return board_number;
    }

    public void setBoard_number(String board_number) {
        this.board_number = board_number;
    }

    public String getDeal_type() {
        return deal_type;
    }

    /**
     * Sets only deal_type; deal_type_name is a separate field that callers fill themselves.
     */
    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getDeal_type_name() {
        return deal_type_name;
    }

    public void setDeal_type_name(String deal_type_name) {
        this.deal_type_name = deal_type_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTrace_no() {
        return trace_no;
    }

    public void setTrace_no(String trace_no) {
        this.trace_no = trace_no;
    }

    public String getSummary_type() {
        return summary_type;
    }

    /**
     * Changes summary_type alone and leaves every other filter as it is; a later setSearch call
     * replaces it along with all the rest.
     */
    public void setSummary_type(String summary_type) {
        this.summary_type = summary_type;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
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

    public String getMinAmount() {
        return minAmount;
    }

    /**
     * Stored exactly as received, so "1,000.00" keeps its comma; nothing here strips or parses it.
     */
    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    /**
     * A null here just leaves the field null; no separate flag marks the bound as unset.
     */
    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }
}
