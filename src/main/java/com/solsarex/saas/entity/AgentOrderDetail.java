/*
 * Serializable bean for one agent-sale order that only stores values and computes nothing: totals,
 * flags and lists hold exactly what was set. Most fields are private with get/set pairs; the five
 * is_* flags are public, and each can also be read through getIs_x or is_x() and written through
 * setIs_x. stateName is the only renamed field, filled from the JSON key state_name through
 * @SerializedName. Every list starts null, so readers must check for null before iterating.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.bean.ProductBean;
import java.io.Serializable;
import java.util.List;

/**
 * 代卖单 detail (agentSellAgent/detail, recentDetail, and the result of save / modify).
 * The is_* flags are "1"/"0" strings; each can be read as a property (is_settled) and through
 * the method of the same name (is_settled()), as callers do both.
 */
public class AgentOrderDetail implements Serializable {
    private String agent_sell_id;
    /**
     * The delivery id and number are held apart from agent_sell_id and order_no; nothing here
     * derives one pair from the other.
     */
    private String agent_deliver_id;
    private String deliver_order_no;
    private String order_no;
    /**
     * state and stateName are set independently, so changing state does not update the display
     * name read from state_name.
     */
    private String state;
    @SerializedName("state_name")
    private String stateName;
    /**
     * Action names as received; null when none were set, and no member here checks its contents.
     */
    private List<String> actions;
    private String have_replenishment;
    /**
     * Holds whatever text arrived for the flag, or null when the key was absent; callers must not
     * treat null as "0".
     */
    public String is_settled;
    public String is_agent_and_self;
    public String is_open_board;
    public String is_share_owner_amount;
    public String is_share_agent_amount;
    private String warehouse_id;
    private String warehouse_name;
    private String owner_id;
    private String owner_name;
    private String container_no;
    private String real_container_no;
    private String owner_commission_compute_type;
    private String container_owner_commission;
    /**
     * Kept as text; nothing here parses the ratio or checks its range.
     */
    private String profit_ratio;
    private String agent_user_id;
    private String agent_user_name;
    private String car_number;
    private String tdate;
    private String note;
    private String create_user_name;
    private String create_time;
    /**
     * Shop details are stored only for reading; nothing in the class derives them from other
     * fields.
     */
    private String shop_name;
    private String shop_address;
    private String shop_tel;
    private String shop_charge_user_name;
    /**
     * Totals are stored text and are not recomputed when products changes.
     */
    private String total_package;
    private String total_weight;
    /**
     * products and derive_products are separate lists of the same bean type; nothing here merges
     * or cross-checks them.
     */
    private List<ProductBean> products;
    private List<ProductBean> derive_products;
    private List<AgentPlateNumberEntity> board_list;
    /**
     * owner_amount and other_amount hold the same entity type but stay separate lists, so a fee in
     * one never appears in the other through this class.
     */
    private List<AgentChargeFeeEntity> owner_amount;
    private List<AgentChargeFeeEntity> other_amount;
    private List<UploadImageEntity> images;

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getAgent_deliver_id() {
        return agent_deliver_id;
    }

    public void setAgent_deliver_id(String agent_deliver_id) {
        this.agent_deliver_id = agent_deliver_id;
    }

    public String getDeliver_order_no() {
        return deliver_order_no;
    }

    public void setDeliver_order_no(String deliver_order_no) {
        this.deliver_order_no = deliver_order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public String getHave_replenishment() {
        return have_replenishment;
    }

    public void setHave_replenishment(String have_replenishment) {
        this.have_replenishment = have_replenishment;
    }

    /**
     * Reads the same field as is_settled() and the public is_settled, so any of the three sees a
     * write made through setIs_settled or by direct assignment.
     */
    public String getIs_settled() {
        return is_settled;
    }

    public void setIs_settled(String is_settled) {
        this.is_settled = is_settled;
    }

    public String getIs_agent_and_self() {
        return is_agent_and_self;
    }

    public void setIs_agent_and_self(String is_agent_and_self) {
        this.is_agent_and_self = is_agent_and_self;
    }

    public String getIs_open_board() {
        return is_open_board;
    }

    public void setIs_open_board(String is_open_board) {
        this.is_open_board = is_open_board;
    }

    public String getIs_share_owner_amount() {
        return is_share_owner_amount;
    }

    public void setIs_share_owner_amount(String is_share_owner_amount) {
        this.is_share_owner_amount = is_share_owner_amount;
    }

    public String getIs_share_agent_amount() {
        return is_share_agent_amount;
    }

    public void setIs_share_agent_amount(String is_share_agent_amount) {
        this.is_share_agent_amount = is_share_agent_amount;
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

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getReal_container_no() {
        return real_container_no;
    }

    public void setReal_container_no(String real_container_no) {
        this.real_container_no = real_container_no;
    }

    public String getOwner_commission_compute_type() {
        return owner_commission_compute_type;
    }

    public void setOwner_commission_compute_type(String owner_commission_compute_type) {
        this.owner_commission_compute_type = owner_commission_compute_type;
    }

    public String getContainer_owner_commission() {
        return container_owner_commission;
    }

    public void setContainer_owner_commission(String container_owner_commission) {
        this.container_owner_commission = container_owner_commission;
    }

    public String getProfit_ratio() {
        return profit_ratio;
    }

    public void setProfit_ratio(String profit_ratio) {
        this.profit_ratio = profit_ratio;
    }

    public String getAgent_user_id() {
        return agent_user_id;
    }

    public void setAgent_user_id(String agent_user_id) {
        this.agent_user_id = agent_user_id;
    }

    public String getAgent_user_name() {
        return agent_user_name;
    }

    public void setAgent_user_name(String agent_user_name) {
        this.agent_user_name = agent_user_name;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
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

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public void setShop_tel(String shop_tel) {
        this.shop_tel = shop_tel;
    }

    public String getShop_charge_user_name() {
        return shop_charge_user_name;
    }

    public void setShop_charge_user_name(String shop_charge_user_name) {
        this.shop_charge_user_name = shop_charge_user_name;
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

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public List<ProductBean> getDerive_products() {
        return derive_products;
    }

    public void setDerive_products(List<ProductBean> derive_products) {
        this.derive_products = derive_products;
    }

    public List<AgentPlateNumberEntity> getBoard_list() {
        return board_list;
    }

    public void setBoard_list(List<AgentPlateNumberEntity> board_list) {
        this.board_list = board_list;
    }

    public List<AgentChargeFeeEntity> getOwner_amount() {
        return owner_amount;
    }

    public void setOwner_amount(List<AgentChargeFeeEntity> owner_amount) {
        this.owner_amount = owner_amount;
    }

    public List<AgentChargeFeeEntity> getOther_amount() {
        return other_amount;
    }

    public void setOther_amount(List<AgentChargeFeeEntity> other_amount) {
        this.other_amount = other_amount;
    }

    public List<UploadImageEntity> getImages() {
        return images;
    }

    public void setImages(List<UploadImageEntity> images) {
        this.images = images;
    }

    /**
     * Returns the raw string rather than a boolean, so callers must compare it to the flag text;
     * it is null when the flag was never set.
     */
    public String is_settled() {
        return is_settled;
    }

    /**
     * Like is_settled(), returns its flag's raw text with no conversion.
     */
    public String is_agent_and_self() {
        return is_agent_and_self;
    }

    public String is_open_board() {
        return is_open_board;
    }

    public String is_share_owner_amount() {
        return is_share_owner_amount;
    }

    public String is_share_agent_amount() {
        return is_share_agent_amount;
    }
}
