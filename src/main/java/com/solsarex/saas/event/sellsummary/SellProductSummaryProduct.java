/*
 * Holds one product row of a sales summary as decoded from JSON, keeping every value as a String
 * exactly as received, including prices, weights, counts and flags. Apart from plain accessors,
 * the only logic is the pair getBatchType and getBatchTypeName. Both classify the row from
 * agent_sell_id and batch_number using the same branch order, so one yields a code and the other
 * the matching display label. Callers that do arithmetic on amounts or weights must parse these
 * strings themselves and handle null for any key missing from the payload.
 */
package com.solsarex.saas.event.sellsummary;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SellProductSummaryProduct {

    /**
     * Every field stays null until a setter or the JSON decoder fills it; nothing here supplies
     * defaults, so any getter can return null.
     */
    private String product_level_id;
    private String product_level_name;
    private String product_id;
    private String img_url;
    /**
     * Flags such as is_fixed, is_merge and is_agent_merge are held as Strings, not booleans, and
     * nothing in this class interprets their values.
     */
    private String is_fixed;
    /**
     * agent_sell_id decides the batch classification below: any non-empty value other than the
     * exact string "0" marks the row as an agent sale, so "00" or " " would also count as one.
     */
    private String agent_sell_id;
    private String define_name;
    private String package_unit_name;
    private String trace_no;
    /**
     * batch_number is consulted only when agent_sell_id is empty or "0"; in that case a null or
     * empty value and a non-empty one lead to different batch types.
     */
    private String batch_number;
    private String owner_name;
    private String left_package;
    private String left_weight;
    /**
     * package is a reserved word in Java, so the field is named packageX and Gson maps the JSON
     * key "package" onto it through this annotation; renaming the field is harmless, but changing
     * or removing the annotation would leave it null after decoding.
     */
    @SerializedName("package")
    private String packageX;
    private String weight;
    private String avg_cost;
    private String avg_price;
    private String price;
    private String amount;
    private String cost;
    private String margin_profit;
    private String margin_profit_rate;
    private String weight_unit_str;
    private String source_code;
    private String loss_weight;
    private String loss_package;
    private String unit_name;
    private String is_merge;
    private String owner_id;
    private String is_agent_merge;
    private String board_id;
    private String board_number;
    private String stock_package_show;
    private String give_package;
    private String give_weight;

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

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public String getTrace_no() {
        return trace_no;
    }

    public void setTrace_no(String trace_no) {
        this.trace_no = trace_no;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getLeft_package() {
        return left_package;
    }

    public void setLeft_package(String left_package) {
        this.left_package = left_package;
    }

    public String getLeft_weight() {
        return left_weight;
    }

    public void setLeft_weight(String left_weight) {
        this.left_weight = left_weight;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public String getMargin_profit() {
        return margin_profit;
    }

    public void setMargin_profit(String margin_profit) {
        this.margin_profit = margin_profit;
    }

    public String getMargin_profit_rate() {
        return margin_profit_rate;
    }

    public void setMargin_profit_rate(String margin_profit_rate) {
        this.margin_profit_rate = margin_profit_rate;
    }

    public String getWeight_unit_str() {
        return weight_unit_str;
    }

    public void setWeight_unit_str(String weight_unit_str) {
        this.weight_unit_str = weight_unit_str;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getGive_package() {
        return give_package;
    }

    public void setGive_package(String give_package) {
        this.give_package = give_package;
    }

    public String getGive_weight() {
        return give_weight;
    }

    public void setGive_weight(String give_weight) {
        this.give_weight = give_weight;
    }

    public String getLoss_package() {
        return loss_package;
    }

    public void setLoss_package(String loss_package) {
        this.loss_package = loss_package;
    }

    public String getLoss_weight() {
        return loss_weight;
    }

    public void setLoss_weight(String loss_weight) {
        this.loss_weight = loss_weight;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getIs_merge() {
        return is_merge;
    }

    public void setIs_merge(String is_merge) {
        this.is_merge = is_merge;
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

    public String getIs_agent_merge() {
        return is_agent_merge;
    }

    public void setIs_agent_merge(String is_agent_merge) {
        this.is_agent_merge = is_agent_merge;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    /**
     * Returns "3" when agent_sell_id is set to anything but "0". Otherwise it returns "1" when
     * batch_number is null or empty and "2" when it has text, so the agent test wins even if a
     * batch number is present. For example, agent_sell_id "57" with batch_number "B01" gives "3",
     * agent_sell_id "0" with "B01" gives "2", and both null gives "1". TextUtils.isEmpty is tested
     * first, so equals is never called on null.
     */
    public String getBatchType() {
        if (!TextUtils.isEmpty(getAgent_sell_id()) && !getAgent_sell_id().equals("0")) {
            return "3";
        } else {
            if (TextUtils.isEmpty(getBatch_number())) {
                return "1";
            } else {
                return "2";
            }
        }
    }

    /**
     * Uses exactly the branch tests of getBatchType and returns the display label paired with each
     * code, in the order "3", "1", "2". Any change to the conditions in one method must be copied
     * to the other, or code and label will disagree for the same row.
     */
    public String getBatchTypeName() {
        if (!TextUtils.isEmpty(getAgent_sell_id()) && !getAgent_sell_id().equals("0")) {
            return "代卖";
        } else {
            if (TextUtils.isEmpty(getBatch_number())) {
                return "自营非批";
            } else {
                return "自营批";
            }
        }
    }

    public String getStock_package_show() {
        return stock_package_show;
    }

    public void setStock_package_show(String stock_package_show) {
        this.stock_package_show = stock_package_show;
    }
}
