/*
 * Describes one product entry as a Serializable set of string fields, with every quantity, price
 * and commission kept as text. The static init overloads build an entry from a stock record,
 * Stock2 or StockBean, copying identity and supplier fields, filling some missing values with "0"
 * or a commission unit of "2", and either zeroing or taking the entered package, weight, tare and
 * price. setProductBean overwrites part of this entry from another one, and getStockBean goes back
 * to a StockBean that holds only the product id and agent_sell_id.
 */
package com.solsarex.saas.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solsarex.saas.event.Stock2;

import java.io.Serializable;

public class ProductPost implements Serializable {

    private String product_id;//           商品id
    private String agent_sell_id;//        商品批次id
    private String name;//                    商品名称
    private String is_fixed;//                是否定量商品
    private String img_url;//                 商品图片url
    private String is_sell;//                 是否出售
    private String cost_price;//              结算价
    private String price_unit;//              结算单位
    private String commission;//              佣金
    private String batch_number;//        批次号
    private String container_no;//        货柜号
    private String custom_commission_unit;//    佣金单位
    private String custom_commission;//    佣金 随custom_commission_unit
    private String owner_name;//               供应商
    private String id;//                      id
    private String owner_commission;//        供应商佣金
    private String owner_commission_unit;//   佣金单位
    private String max_return_amount;//   可退数量
    private String max_return_weight;//   可退斤数
    private String max_return_package;//  可退件数
    private String before_weight;//           来源斤数
    private String before_package;//          来源件数
    private String change_weight;//           更换斤数
    private String change_package;//          更换件数
    private String change_amount;//           更货数量
    private String total_package;//        来源总件数
    private String total_weight;
    private String sold_amount;
    private String sold_weight;
    private String sold_package;
    private String give_weight;
    private String give_package;
    private String loss_amount;
    private String loss_weight;
    private String loss_package;
    private String left_weight;
    private String left_package;
    private String owner_commission_amount;
    private String custom_commission_amount;

    /**
     * package is a reserved Java word, so the field is package_ while Gson reads and writes the
     * JSON key package.
     */
    @SerializedName("package")
    private String package_;//               件数
    private String weight;//                 斤数
    private String tare;//                    去皮斤数
    private String price;//                   单价

    private String fixed_weight;//                    定量斤
    private String sku;
    private String buy_commission;
    private String sell_commission;
    private String amount;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_sell() {
        return is_sell;
    }

    public void setIs_sell(String is_sell) {
        this.is_sell = is_sell;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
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

    public String getTare() {
        return tare;
    }

    public void setTare(String tare) {
        this.tare = tare;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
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

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner_commission() {
        return owner_commission;
    }

    public void setOwner_commission(String owner_commission) {
        this.owner_commission = owner_commission;
    }

    public String getOwner_commission_unit() {
        return owner_commission_unit;
    }

    public void setOwner_commission_unit(String owner_commission_unit) {
        this.owner_commission_unit = owner_commission_unit;
    }

    public String getMax_return_amount() {
        return max_return_amount;
    }

    public void setMax_return_amount(String max_return_amount) {
        this.max_return_amount = max_return_amount;
    }

    public String getMax_return_weight() {
        return max_return_weight;
    }

    public void setMax_return_weight(String max_return_weight) {
        this.max_return_weight = max_return_weight;
    }

    public String getMax_return_package() {
        return max_return_package;
    }

    public void setMax_return_package(String max_return_package) {
        this.max_return_package = max_return_package;
    }

    public String getBefore_weight() {
        return before_weight;
    }

    public void setBefore_weight(String before_weight) {
        this.before_weight = before_weight;
    }

    public String getBefore_package() {
        return before_package;
    }

    public void setBefore_package(String before_package) {
        this.before_package = before_package;
    }

    public String getChange_weight() {
        return change_weight;
    }

    public void setChange_weight(String change_weight) {
        this.change_weight = change_weight;
    }

    public String getChange_package() {
        return change_package;
    }

    public void setChange_package(String change_package) {
        this.change_package = change_package;
    }

    public String getChange_amount() {
        return change_amount;
    }

    public void setChange_amount(String change_amount) {
        this.change_amount = change_amount;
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

    public String getSold_amount() {
        return sold_amount;
    }

    public void setSold_amount(String sold_amount) {
        this.sold_amount = sold_amount;
    }

    public String getSold_weight() {
        return sold_weight;
    }

    public void setSold_weight(String sold_weight) {
        this.sold_weight = sold_weight;
    }

    public String getSold_package() {
        return sold_package;
    }

    public void setSold_package(String sold_package) {
        this.sold_package = sold_package;
    }

    public String getGive_weight() {
        return give_weight;
    }

    public void setGive_weight(String give_weight) {
        this.give_weight = give_weight;
    }

    public String getGive_package() {
        return give_package;
    }

    public void setGive_package(String give_package) {
        this.give_package = give_package;
    }

    public String getLoss_amount() {
        return loss_amount;
    }

    public void setLoss_amount(String loss_amount) {
        this.loss_amount = loss_amount;
    }

    public String getLoss_weight() {
        return loss_weight;
    }

    public void setLoss_weight(String loss_weight) {
        this.loss_weight = loss_weight;
    }

    public String getLoss_package() {
        return loss_package;
    }

    public void setLoss_package(String loss_package) {
        this.loss_package = loss_package;
    }

    public String getLeft_weight() {
        return left_weight;
    }

    public void setLeft_weight(String left_weight) {
        this.left_weight = left_weight;
    }

    public String getLeft_package() {
        return left_package;
    }

    public void setLeft_package(String left_package) {
        this.left_package = left_package;
    }

    public String getOwner_commission_amount() {
        return owner_commission_amount;
    }

    public void setOwner_commission_amount(String owner_commission_amount) {
        this.owner_commission_amount = owner_commission_amount;
    }

    public String getCustom_commission_amount() {
        return custom_commission_amount;
    }

    public void setCustom_commission_amount(String custom_commission_amount) {
        this.custom_commission_amount = custom_commission_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * type must be non-null: the comparisons unbox it, so a null Integer throws
     * NullPointerException. Only 1, 2 and 6 change anything; any other value leaves commission and
     * the left quantities null.
     */
    public static ProductPost init(Stock2 stock2, Integer type) {
        ProductPost productPost = new ProductPost();
        productPost.setProduct_id(stock2.getProduct_id());
        productPost.setAgent_sell_id(stock2.getAgent_sell_id());
        productPost.setName(stock2.getName());
        productPost.setImg_url(stock2.getImg_url());
        productPost.setIs_sell(stock2.getIs_sell());
        productPost.setIs_fixed(stock2.getIs_fixed());
        productPost.setFixed_weight(stock2.getFixed_weight());
        productPost.setPrice_unit(stock2.getPrice_unit());
        productPost.setCost_price(stock2.getCost_price());
        // Overwrites the agent_sell_id copied a few lines above; TextUtils.isEmpty treats null and
        // "" alike, so both become "0".
        if (!TextUtils.isEmpty(stock2.getAgent_sell_id())) {
            productPost.setAgent_sell_id(stock2.getAgent_sell_id());
        } else {
            productPost.setAgent_sell_id("0");
        }
        // The unit choice tests custom_commission, not the unit: a commission of "5" with a null
        // unit gives a null unit, while a null commission gives unit "2" and, further down, a null
        // custom_commission.
        if (stock2.getCustom_commission() != null) {
            productPost.setCustom_commission_unit(stock2.getCustom_commission_unit());
        } else {
            productPost.setCustom_commission_unit("2");
        }

        // Before and total both take the stock's current package and weight, so a fresh entry
        // starts with total equal to the source amounts.
        productPost.setBefore_package(stock2.getPackage_());
        productPost.setBefore_weight(stock2.getWeight());

        productPost.setTotal_package(stock2.getPackage_());
        productPost.setTotal_weight(stock2.getWeight());
        //供应商
        productPost.setOwner_name(stock2.getOwner_name());
        //货柜号
        productPost.setContainer_no(stock2.getContainer_no());
        //批次
        productPost.setBatch_number(stock2.getBatch_number());

        // Type 1 takes the buy commission and type 2 the sell commission into the shared
        // commission field, while type 6 copies the stock's package and weight into the left
        // fields instead of setting a commission.
        if (type == 1) {
            //采购佣金
            productPost.setCommission(stock2.getBuy_commission());
        } else if (type == 2) {
            //销售佣金
            productPost.setCommission(stock2.getSell_commission());
        } else if (type == 6) {
            //剩余件数
            productPost.setLeft_package(stock2.getPackage_());
            //剩余斤数
            productPost.setLeft_weight(stock2.getWeight());
        }
        //首选佣金
        productPost.setCustom_commission(stock2.getCustom_commission());
        //初始化 件数 斤数 去皮 单价
        productPost.setPackage_("0");
        // The entered quantities start as the string "0" rather than null, whatever the stock
        // holds.
        productPost.setWeight("0");
        productPost.setTare("0");
        productPost.setPrice("0");
        return productPost;
    }

    /**
     * Only the fields assigned here change; id, commission, batch_number, sku and the before,
     * total, sold, give, loss, left and return counters keep this entry's values. A null bean
     * throws NullPointerException on the first getter.
     */
    public void setProductBean(ProductPost bean) {
        //商品ID
        this.product_id = bean.getProduct_id();
        //商品名称
        this.name = bean.getName();
        //是否定量商品
        this.is_fixed = bean.getIs_fixed();
        //定量斤
        this.fixed_weight = bean.getFixed_weight();

        //是否出售
        this.is_sell = bean.getIs_sell();
        //批次号
        if (!TextUtils.isEmpty(bean.getAgent_sell_id())) {
            // Same rule as the Stock2 factory: a null or empty agent_sell_id from the source is
            // stored as "0".
            this.agent_sell_id = bean.getAgent_sell_id();
        } else {
            this.agent_sell_id = "0";
        }

        //结算价
        this.cost_price = bean.getCost_price();

        //供应商佣金
        this.owner_commission = bean.getOwner_commission();
        this.owner_commission_unit = bean.getOwner_commission_unit();

        //首选佣金
        this.custom_commission = bean.getCustom_commission();
        // The unit is copied as it is, even when null, unlike the factories, which substitute "2"
        // when custom_commission is missing.
        this.custom_commission_unit = bean.getCustom_commission_unit();
        //供应商
        this.owner_name = bean.getOwner_name();
        //货柜号
        this.container_no = bean.getContainer_no();

        //图片路径
        this.img_url = bean.getImg_url();

        // Entered package, weight, tare and price come from the source entry; Strings are
        // immutable, so sharing the references between both entries is harmless.
        this.package_ = bean.getPackage_();

        this.weight = bean.getWeight();

        this.tare = bean.getTare();

        this.price = bean.getPrice();

    }

    /**
     * Applies no defaults: agent_sell_id is copied even when empty, and custom_commission, its
     * unit and every commission field stay null. Before quantities are set but total is not,
     * unlike the Stock2 factory.
     */
    public static ProductPost init(StockBean stock) {
        ProductPost productPost = new ProductPost();
        //商品ID
        productPost.setProduct_id(stock.getProduct_id());
        //商品名称
        productPost.setName(stock.getName());
        //是否定量商品
        productPost.setIs_fixed(stock.getIs_fixed());
        //定量斤
        productPost.setFixed_weight(stock.getFixed_weight());
        //是否出售
        productPost.setIs_sell(stock.getIs_sell());
        //批次号
        productPost.setAgent_sell_id(stock.getAgent_sell_id());
        //结算价
        productPost.setCost_price(stock.getCost_price());

        //来源件数
        productPost.setBefore_package(stock.getPackage_());
        //来源斤数
        productPost.setBefore_weight(stock.getWeight());

        //供应商
        productPost.setOwner_name(stock.getOwner_name());
        //货柜号
        productPost.setContainer_no(stock.getContainer_no());
        //图片路径
        productPost.setImg_url(stock.getImg_url());

        //初始化 件数 斤数 去皮 单价
        productPost.setPackage_("0");
        productPost.setWeight("0");
        productPost.setTare("0");
        productPost.setPrice("0");
        return productPost;
    }

    /**
     * Takes the entered package, weight, tare and price from the arguments as given and sets no
     * before or total quantities; buy and sell commission go to their own fields and commission
     * stays null.
     */
    public static ProductPost init(StockBean stock, String aPackage, String weight, String tare, String price) {
        ProductPost productPost = new ProductPost();
        //商品ID
        productPost.setProduct_id(stock.getProduct_id());
        //商品名称
        productPost.setName(stock.getName());
        //是否定量商品
        productPost.setIs_fixed(stock.getIs_fixed());
        //定量斤
        productPost.setFixed_weight(stock.getFixed_weight());
        //是否出售
        productPost.setIs_sell(stock.getIs_sell());
        //批次号
        productPost.setAgent_sell_id(stock.getAgent_sell_id());
        //结算价
        productPost.setCost_price(stock.getCost_price());
        //供应商
        productPost.setOwner_name(stock.getOwner_name());
        //货柜号
        productPost.setContainer_no(stock.getContainer_no());
        //图片路径
        productPost.setImg_url(stock.getImg_url());
        //初始化 件数 斤数 去皮 单价
        productPost.setPackage_(aPackage);
        //采购佣金
        productPost.setBuy_commission(stock.getBuy_commission());
        //销售佣金
        productPost.setSell_commission(stock.getSell_commission());
        productPost.setWeight(weight);
        productPost.setTare(tare);
        productPost.setPrice(price);
        //首选佣金
        if (stock.getCustom_commission() != null) {
            productPost.setCustom_commission(stock.getCustom_commission());
        } else {
            productPost.setCustom_commission("0");
        }
        //首选佣金单位
        if (stock.getCustom_commission() != null) {
            productPost.setCustom_commission_unit(stock.getCustom_commission_unit());
        } else {
            productPost.setCustom_commission_unit("2");
        }
        return productPost;
    }

    /**
     * Returns a new StockBean filled with just the two keys, so converting a StockBean to an entry
     * and back loses every other stock field.
     */
    public StockBean getStockBean() {
        StockBean stock = new StockBean();
        stock.setProduct_id(this.product_id);
        stock.setAgent_sell_id(this.agent_sell_id);
        return stock;
    }
}
