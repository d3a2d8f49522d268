/*
 * Holds one product line within a sales summary detail. It combines the product's own figures
 * (quantities, weights, prices, cost and margin) with the order context it came from: order
 * number, date, customer, supplier, shop, warehouse, users and deal identifiers. Every payload
 * value is a String, and the class only stores and returns them; unlike SellProductSummaryProduct
 * it has no batch classification method. It implements Serializable, and since its fields are
 * Strings or a boolean, default Java serialization covers the whole object.
 */
package com.solsarex.saas.event.sellsummary;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellSummaryProductDetailProduct implements Serializable {

    /**
     * Fields start null and setters store their argument unchanged, so getters may return null or
     * empty text for any key the payload omitted.
     */
    private String supplier_name;
    private String belong_user_name;
    private String create_user_name;
    private String order_no;
    private String custom_name;
    /**
     * tdate is raw text with no parsing here, so sorting rows by it compares strings, which orders
     * dates correctly only when the payload uses a fixed-width, most-significant-first format.
     */
    private String tdate;
    private String sell_user_name;
    private String shop_name;
    private String warehouse_name;
    private String product_id;
    private String img_url;
    private String is_fixed;
    /**
     * The same two keys, agent_sell_id and batch_number, drive getBatchType in
     * SellProductSummaryProduct; here they are only stored, with no rule applied.
     */
    private String agent_sell_id;
    private String define_name;
    private String trace_no;
    private String batch_number;
    private String owner_name;
    private String left_package;
    private String left_weight;
    /**
     * As in the summary product class, package is a Java keyword, so Gson fills packageX from the
     * JSON key "package" only because of this annotation; without it the field would stay null
     * after decoding.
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
    /**
     * isUpfold is a primitive boolean, so it starts false and can never be null; setUpfold is the
     * only method here that writes it. Under Gson's default naming its JSON key would be
     * "isUpfold", not "upfold".
     */
    private boolean isUpfold;
    private String sell_user_id;
    private String warehouse_id;
    private String shop_id;
    /**
     * deal_type_id and deal_id are kept as text, and nothing here checks that they agree with each
     * other or with the order fields, so their consistency depends on the payload.
     */
    private String deal_type_id;
    private String deal_id;
    private String unit_name;
    private String board_number;
    private String package_unit_name;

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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getDeal_type_id() {
        return deal_type_id;
    }

    public void setDeal_type_id(String deal_type_id) {
        this.deal_type_id = deal_type_id;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    /**
     * create_user_id is declared here between accessors rather than with the other fields. Where a
     * field appears in the class body does not change its behaviour, and under default naming Gson
     * maps it by name like the fields above.
     */
    private String create_user_id;

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getWeight_unit_str() {
        return weight_unit_str;
    }

    public void setWeight_unit_str(String weight_unit_str) {
        this.weight_unit_str = weight_unit_str;
    }

    /**
     * accounts is likewise declared among the methods; it is an ordinary String field, read and
     * written only by the two accessors that follow.
     */
    private String accounts;

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getSell_user_name() {
        return sell_user_name;
    }

    public void setSell_user_name(String sell_user_name) {
        this.sell_user_name = sell_user_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getBelong_user_name() {
        return belong_user_name;
    }

    public void setBelong_user_name(String belong_user_name) {
        this.belong_user_name = belong_user_name;
    }

    /**
     * Sets the fold state on this instance only; the value is not derived from any other field,
     * and no payload figure changes when it is toggled.
     */
    public void setUpfold(boolean upfold) {
        isUpfold = upfold;
    }

    public String getSource_code() {
        return source_code;
    }

    public void setSource_code(String source_code) {
        this.source_code = source_code;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getBoard_number() {
        return board_number;
    }

    public void setBoard_number(String board_number) {
        this.board_number = board_number;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }
}
