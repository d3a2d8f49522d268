/*
 * Holds one goods line of a purchase return, with every quantity, price and id kept as text taken
 * from JSON. init fills a line from a ProductBean of the purchase: ids, prices, units, board and
 * the maximum returnable quantities. After that, the setters can change the package_, weight and
 * amount to return. getCommission is the only code that does arithmetic here, and it goes through
 * NumberUtil.
 */
package com.solsarex.saas.bean;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.util.NumberUtil;
import java.io.Serializable;
import java.util.List;

/**
 * One goods line of a purchase return: what is returned (package_, weight, amount, unit) of a
 * purchase line (buy_product_id), within its maximums; unfold is the row's expanded state.
 */
public class BuyReturnBean implements Serializable {
    /**
     * The product's own id, distinct from buy_product_id, which init takes from the purchase
     * line's id.
     */
    private String product_id;
    private String buy_product_id;
    private String name;
    private String props_name;
    private String is_fixed;
    /**
     * Gson maps the JSON key "package" to this field, because package is a reserved word in Java
     * and cannot be a field name.
     */
    @SerializedName("package")
    private String package_;
    /**
     * Weight and amount stay as text; any math on them has to parse them first, as getCommission
     * does through NumberUtil.
     */
    private String weight;
    private String amount;
    private String price;
    /**
     * Per-package commission as text, read only through getCommission(String).
     */
    private String commission;
    private String unit_id;
    private String unit_level;
    private String unit_name;
    private String package_unit_name;
    private String board_id;
    private String board_number;
    private String fixed_weight;
    /**
     * These three limits are copied from the purchase line in init; the setters store whatever
     * they are given without comparing it to them.
     */
    private String max_return_amount;
    private String max_return_package;
    private String max_return_weight;
    private List<ProductBean.Unit> return_unit_list;
    /**
     * Not set by init, so every new line starts with it false.
     */
    private boolean unfold;

    /**
     * A return line for a line of the purchase order: the product, its purchase line id, prices,
     * units and board, with the quantities that may still be returned.
     */
    public static BuyReturnBean init(ProductBean product) {
        // Twenty fields are copied; props_name is not, so it stays null until setProps_name is
        // called.
        BuyReturnBean bean = new BuyReturnBean();
        bean.setProduct_id(product.getProduct_id());
        // The ProductBean's id becomes the purchase line reference, and its product_id the product
        // reference.
        bean.setBuy_product_id(product.getId());
        bean.setName(product.getName());
        bean.setIs_fixed(product.getIs_fixed());
        // The return quantities start as the ProductBean's package, weight and amount values.
        bean.setPackage_(product.getPackage_());
        bean.setWeight(product.getWeight());
        bean.setAmount(product.getAmount());
        bean.setPrice(product.getPrice());
        bean.setCommission(product.getCommission());
        bean.setUnit_id(product.getUnit_id());
        bean.setUnit_level(product.getUnit_level());
        bean.setUnit_name(product.getUnit_name());
        bean.setPackage_unit_name(product.getPackage_unit_name());
        bean.setBoard_id(product.getBoard_id());
        bean.setBoard_number(product.getBoard_number());
        bean.setFixed_weight(product.getFixed_weight());
        bean.setMax_return_amount(product.getMax_return_amount());
        bean.setMax_return_package(product.getMax_return_package());
        bean.setMax_return_weight(product.getMax_return_weight());
        // The units offered for the return come from the purchase line's return_unit_list.
        bean.setReturn_unit_list(product.getReturn_unit_list());
        return bean;
    }

    /**
     * The commission of the returned packages: count times the commission per package.
     */
    public double getCommission(String count) {
        return NumberUtil.toInt(count) * NumberUtil.toDouble(commission);
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getBuy_product_id() {
        return buy_product_id;
    }

    public void setBuy_product_id(String buy_product_id) {
        this.buy_product_id = buy_product_id;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The only accessor for the raw commission string; reading it is done through
     * getCommission(String).
     */
    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_level() {
        return unit_level;
    }

    public void setUnit_level(String unit_level) {
        this.unit_level = unit_level;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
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

    public String getFixed_weight() {
        return fixed_weight;
    }

    public void setFixed_weight(String fixed_weight) {
        this.fixed_weight = fixed_weight;
    }

    public String getMax_return_amount() {
        return max_return_amount;
    }

    public void setMax_return_amount(String max_return_amount) {
        this.max_return_amount = max_return_amount;
    }

    public String getMax_return_package() {
        return max_return_package;
    }

    public void setMax_return_package(String max_return_package) {
        this.max_return_package = max_return_package;
    }

    public String getMax_return_weight() {
        return max_return_weight;
    }

    public void setMax_return_weight(String max_return_weight) {
        this.max_return_weight = max_return_weight;
    }

    /**
     * Filled from the purchase line by init; null if the ProductBean had no list.
     */
    public List<ProductBean.Unit> getReturn_unit_list() {
        return return_unit_list;
    }

    public void setReturn_unit_list(List<ProductBean.Unit> return_unit_list) {
        this.return_unit_list = return_unit_list;
    }

    public boolean isUnfold() {
        return unfold;
    }

    /**
     * Only stores the flag; nothing else in this class reads it.
     */
    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }
}
