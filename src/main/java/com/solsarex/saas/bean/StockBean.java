/*
 * Holds one stock item's data as strings, lists and nested objects, with a getter and setter for
 * each field and a static init that builds an instance from a Stock2. Gson can fill it from JSON,
 * where the JSON key "package" lands in package_. Serializable lets the whole object, including
 * its lists and MetarialInfo, be written through Java serialization. No method computes or checks
 * anything: numbers and flags stay as the text they were given, and every field except
 * product_level starts null.
 */
package com.solsarex.saas.bean;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.MetarialInfo;
import com.solsarex.saas.event.Stock2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also writes metarial_info, unit_list and product_level with
 * their elements, so MetarialInfo, GoodLevelEditEntity, ProductBean.Unit and the list objects
 * themselves must be Serializable; otherwise writing a bean with a non-null value of one of them
 * throws NotSerializableException.
 */
public class StockBean implements Serializable {
    /**
     * is_sell ( '是否可售（0/1)）
     * agent_sell_id ( '代卖商品id'）
     */

    private String img_url;
    private String product_id;
    private String name;
    private String props_name;
    private String source_code;
    private String is_fixed;
    private String fixed_weight;
    /**
     * package is a Java keyword, so the field cannot take that name; the annotation lets Gson map
     * the JSON key "package" to package_ when reading and writing.
     */
    @SerializedName("package")
    private String package_;
    private String weight;
    /**
     * Prices, weights and commissions are stored as the text received, so any arithmetic needs
     * parsing first; Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on "".
     */
    private String cost_price;
    private String price;
    private String agent_sell_id;
    private String is_sell;
    private String price_unit;
    private MetarialInfo metarial_info;
    private String custom_commission_unit;
    private String custom_commission;
    private String owner_name;
    private String container_no;
    private String batch_number;
    private String buy_commission;
    private String sell_commission;
    private String commission;
    private String suggest_price;
    private String is_cost_warning;
    private String cost_warning_type;// 成本预警类型（1/2/3)
    private String cost_warning_percent;//成本预警百分比
    private String cost_warning_price; // 成本保底金额
    /**
     * The element type is the nested Unit of ProductBean; the field stays null until setUnit_list
     * or init assigns it.
     */
    private List<ProductBean.Unit> unit_list;


    /**
     * Starts as an empty list so a new instance can be iterated without a null check, but
     * setProduct_level and init replace the reference and can put null back.
     */
    private List<GoodLevelEditEntity> product_level = new ArrayList<>();  //添加品级
    private String product_level_state;
    private String product_level_id;
    private String product_level_name;

    private String is_board; // 是否被分割过（0/1）
    private String board_id;//被分割时的id
    private String board_number;//被分割数量
    private String share_ratio; //分割比例
    private String package_unit_name;//单位
    public List<ProductBean.Unit> getUnit_list() {
        return unit_list;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this bean.
     */
    public void setUnit_list(List<ProductBean.Unit> unit_list) {
        this.unit_list = unit_list;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCommission() {
        return commission;
    }

    public String getCustom_commission_unit() {
        return custom_commission_unit;
    }

    public void setCustom_commission_unit(String custom_commission_unit) {
        this.custom_commission_unit = custom_commission_unit;
    }

    public String getCustom_commission() {
        return custom_commission;
    }

    public void setCustom_commission(String custom_commission) {
        this.custom_commission = custom_commission;
    }

    public String getBuy_commission() {
        return buy_commission;
    }

    public void setBuy_commission(String buy_commission) {
        this.buy_commission = buy_commission;
    }

    public String getSell_commission() {
        return sell_commission;
    }

    public void setSell_commission(String sell_commission) {
        this.sell_commission = sell_commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProps_name() {
        return props_name;
    }

    public void setProps_name(String props_name) {
        this.props_name = props_name;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getFixed_weight() {
        return fixed_weight;
    }

    public void setFixed_weight(String fixed_weight) {
        this.fixed_weight = fixed_weight;
    }

    public String getPackage_() {
        return package_;
    }

    public void setPackage_(String package_) {
        this.package_ = package_;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getIs_sell() {
        return is_sell;
    }

    public void setIs_sell(String is_sell) {
        this.is_sell = is_sell;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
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

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getSuggest_price() {
        return suggest_price;
    }

    public void setSuggest_price(String suggest_price) {
        this.suggest_price = suggest_price;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getIs_cost_warning() {
        return is_cost_warning;
    }

    public void setIs_cost_warning(String is_cost_warning) {
        this.is_cost_warning = is_cost_warning;
    }

    public String getCost_warning_type() {
        return cost_warning_type;
    }

    public void setCost_warning_type(String cost_warning_type) {
        this.cost_warning_type = cost_warning_type;
    }

    public String getCost_warning_percent() {
        return cost_warning_percent;
    }

    public void setCost_warning_percent(String cost_warning_percent) {
        this.cost_warning_percent = cost_warning_percent;
    }

    public String getCost_warning_price() {
        return cost_warning_price;
    }

    public void setCost_warning_price(String cost_warning_price) {
        this.cost_warning_price = cost_warning_price;
    }

    /**
     * Returns the field's own list, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<GoodLevelEditEntity> getProduct_level() {
        return product_level;
    }

    /**
     * Replaces the default empty list; passing null makes later getProduct_level calls return
     * null.
     */
    public void setProduct_level(List<GoodLevelEditEntity> product_level) {
        this.product_level = product_level;
    }

    public String getProduct_level_state() {
        return product_level_state;
    }

    public void setProduct_level_state(String product_level_state) {
        this.product_level_state = product_level_state;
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

    public String getIs_board() {
        return is_board;
    }

    public void setIs_board(String is_board) {
        this.is_board = is_board;
    }

    public String getBoard_id() {
        return board_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public String getBoard_number() {
        return board_number;
    }

    public void setBoard_number(String board_number) {
        this.board_number = board_number;
    }

    public String getShare_ratio() {
        return share_ratio;
    }

    public void setShare_ratio(String share_ratio) {
        this.share_ratio = share_ratio;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    /**
     * Builds a new instance by reading each field from the given Stock2 through its getters; a
     * null argument throws NullPointerException at the first getter call. The lists and
     * MetarialInfo are assigned as the references those getters return, with no copy made here.
     */
    public static StockBean init(Stock2 bean) {
        StockBean stockBean = new StockBean();
        stockBean.img_url = bean.getImg_url();
        stockBean.product_id = bean.getProduct_id();
        stockBean.name = bean.getName();
        stockBean.source_code = bean.getSource_code();
        stockBean.props_name = bean.getProps_name();
        stockBean.is_fixed = bean.getIs_fixed();
        stockBean.fixed_weight = bean.getFixed_weight();
        stockBean.package_ = bean.getPackage_();
        stockBean.weight = bean.getWeight();
        stockBean.cost_price = bean.getCost_price();
        stockBean.price = bean.getPrice();
        stockBean.agent_sell_id = bean.getAgent_sell_id();
        stockBean.is_sell = bean.getIs_sell();
        stockBean.price_unit = bean.getPrice_unit();

        stockBean.custom_commission_unit = bean.getCustom_commission_unit();
        stockBean.custom_commission = bean.getCustom_commission();
        stockBean.owner_name = bean.getOwner_name();
        stockBean.container_no = bean.getContainer_no();
        stockBean.batch_number = bean.getBatch_number();
        stockBean.buy_commission = bean.getBuy_commission();
        stockBean.sell_commission = bean.getSell_commission();
        // commission is filled from the sell commission, so right after init getCommission and
        // getSell_commission return the same value; later setting either one leaves the other
        // unchanged.
        stockBean.commission = bean.getSell_commission();
        stockBean.suggest_price = bean.getSuggest_price();
        stockBean.is_cost_warning = bean.getIs_cost_warning();
        stockBean.cost_warning_type = bean.getCost_warning_type();
        stockBean.cost_warning_percent = bean.getCost_warning_percent();
        stockBean.cost_warning_price = bean.getCost_warning_price();
        stockBean.unit_list = bean.getUnit_list();

        // Overwrites the empty default list, so product_level is null after init whenever the
        // source returns null.
        stockBean.product_level = bean.getProduct_level();  //添加品级
        stockBean.product_level_state = bean.getProduct_level_state();
        stockBean.product_level_id = bean.getProduct_level_id();
        stockBean.product_level_name = bean.getProduct_level_name();
        stockBean.is_board = bean.getIs_board();
        stockBean.board_id = bean.getBoard_id();
        stockBean.board_number = bean.getBoard_number();
        stockBean.share_ratio = bean.getShare_ratio();
        stockBean.package_unit_name = bean.getPackage_unit_name();
        // Each assignment is independent, so their order does not matter; a field added to the
        // class must also be copied here, or init leaves it at its default.
        stockBean.metarial_info = bean.getMetarial_info();
        return stockBean;
    }

    public MetarialInfo getMetarial_info() {
        return metarial_info;
    }

    public void setMetarial_info(MetarialInfo metarial_info) {
        this.metarial_info = metarial_info;
    }
}
