package com.solsarex.saas.event;

import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.ProductStockWarnEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A product as edited on its detail screen: names and codes, category, level, units (unit_list for
 * multi-unit goods), prices and commissions, stock, shelf life and stock and cost warnings.
 */
public class ProductDetail implements Serializable {
    private String product_id;
    private String name;
    private String short_name;
    private String sku;
    private String bar_code;
    private String define_name;
    private Object attribute;
    private String specifications;
    private String is_fixed;
    private String fixed_weight;
    private String status;
    private String cat_id;
    private String cat_name;
    private String category_id;
    private String category_name;
    private String category_code;
    private String area_id;
    private String area_name;
    private List<GoodLevelEditEntity> product_level;
    private String product_level_state;
    private String package_unit_id;
    private String package_unit_name;
    private String default_sell_unit;
    private String top_unit_name;
    private String low_unit_name;
    private List<ProductUnit.Unit> unit_list;
    private String suggest_price;
    private String sell_commission;
    private String buy_commission;
    private String share_ratio;
    private String metarial_id;
    private String metarial_name;
    private String pic_urls;
    private String have_init_stock;
    private String have_inout_stock;
    private String stock_list;
    private String qa_days;
    private String qa_warn_days;
    private String is_qa_warning;
    private String is_stock_warning;
    private String warn_number_top;
    private String warn_top_unit;
    private String warn_number_low;
    private String warn_low_unit;
    private String is_warehouse_warning;
    private List<ProductStockWarnEntity> warehouse_warn_list;
    private String is_cost_warning;
    private String cost_warning_type;
    private String cost_warning_price;
    private String cost_warning_percent;
    private String lower_warning_limit_out;
    private String judge_stock_is_empty;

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

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getDefine_name() {
        return define_name;
    }

    public void setDefine_name(String define_name) {
        this.define_name = define_name;
    }

    public Object getAttribute() {
        return attribute;
    }

    public void setAttribute(Object attribute) {
        this.attribute = attribute;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public List<GoodLevelEditEntity> getProduct_level() {
        return product_level;
    }

    public void setProduct_level(List<GoodLevelEditEntity> product_level) {
        this.product_level = product_level;
    }

    public String getProduct_level_state() {
        return product_level_state;
    }

    public void setProduct_level_state(String product_level_state) {
        this.product_level_state = product_level_state;
    }

    public String getPackage_unit_id() {
        return package_unit_id;
    }

    public void setPackage_unit_id(String package_unit_id) {
        this.package_unit_id = package_unit_id;
    }

    public String getPackage_unit_name() {
        return package_unit_name;
    }

    public void setPackage_unit_name(String package_unit_name) {
        this.package_unit_name = package_unit_name;
    }

    public String getDefault_sell_unit() {
        return default_sell_unit;
    }

    public void setDefault_sell_unit(String default_sell_unit) {
        this.default_sell_unit = default_sell_unit;
    }

    public String getTop_unit_name() {
        return top_unit_name;
    }

    public void setTop_unit_name(String top_unit_name) {
        this.top_unit_name = top_unit_name;
    }

    public String getLow_unit_name() {
        return low_unit_name;
    }

    public void setLow_unit_name(String low_unit_name) {
        this.low_unit_name = low_unit_name;
    }

    public List<ProductUnit.Unit> getUnit_list() {
        return unit_list;
    }

    public void setUnit_list(List<ProductUnit.Unit> unit_list) {
        this.unit_list = unit_list;
    }

    public String getSuggest_price() {
        return suggest_price;
    }

    public void setSuggest_price(String suggest_price) {
        this.suggest_price = suggest_price;
    }

    public String getSell_commission() {
        return sell_commission;
    }

    public void setSell_commission(String sell_commission) {
        this.sell_commission = sell_commission;
    }

    public String getBuy_commission() {
        return buy_commission;
    }

    public void setBuy_commission(String buy_commission) {
        this.buy_commission = buy_commission;
    }

    public String getShare_ratio() {
        return share_ratio;
    }

    public void setShare_ratio(String share_ratio) {
        this.share_ratio = share_ratio;
    }

    public String getMetarial_id() {
        return metarial_id;
    }

    public void setMetarial_id(String metarial_id) {
        this.metarial_id = metarial_id;
    }

    public String getMetarial_name() {
        return metarial_name;
    }

    public void setMetarial_name(String metarial_name) {
        this.metarial_name = metarial_name;
    }

    public String getPic_urls() {
        return pic_urls;
    }

    public void setPic_urls(String pic_urls) {
        this.pic_urls = pic_urls;
    }

    public String getHave_init_stock() {
        return have_init_stock;
    }

    public void setHave_init_stock(String have_init_stock) {
        this.have_init_stock = have_init_stock;
    }

    public String getHave_inout_stock() {
        return have_inout_stock;
    }

    public void setHave_inout_stock(String have_inout_stock) {
        this.have_inout_stock = have_inout_stock;
    }

    public String getStock_list() {
        return stock_list;
    }

    public void setStock_list(String stock_list) {
        this.stock_list = stock_list;
    }

    public String getQa_days() {
        return qa_days;
    }

    public void setQa_days(String qa_days) {
        this.qa_days = qa_days;
    }

    public String getQa_warn_days() {
        return qa_warn_days;
    }

    public void setQa_warn_days(String qa_warn_days) {
        this.qa_warn_days = qa_warn_days;
    }

    public String getIs_qa_warning() {
        return is_qa_warning;
    }

    public void setIs_qa_warning(String is_qa_warning) {
        this.is_qa_warning = is_qa_warning;
    }

    public String getIs_stock_warning() {
        return is_stock_warning;
    }

    public void setIs_stock_warning(String is_stock_warning) {
        this.is_stock_warning = is_stock_warning;
    }

    public String getWarn_number_top() {
        return warn_number_top;
    }

    public void setWarn_number_top(String warn_number_top) {
        this.warn_number_top = warn_number_top;
    }

    public String getWarn_top_unit() {
        return warn_top_unit;
    }

    public void setWarn_top_unit(String warn_top_unit) {
        this.warn_top_unit = warn_top_unit;
    }

    public String getWarn_number_low() {
        return warn_number_low;
    }

    public void setWarn_number_low(String warn_number_low) {
        this.warn_number_low = warn_number_low;
    }

    public String getWarn_low_unit() {
        return warn_low_unit;
    }

    public void setWarn_low_unit(String warn_low_unit) {
        this.warn_low_unit = warn_low_unit;
    }

    public String getIs_warehouse_warning() {
        return is_warehouse_warning;
    }

    public void setIs_warehouse_warning(String is_warehouse_warning) {
        this.is_warehouse_warning = is_warehouse_warning;
    }

    public List<ProductStockWarnEntity> getWarehouse_warn_list() {
        return warehouse_warn_list;
    }

    public void setWarehouse_warn_list(List<ProductStockWarnEntity> warehouse_warn_list) {
        this.warehouse_warn_list = warehouse_warn_list;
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

    public String getCost_warning_price() {
        return cost_warning_price;
    }

    public void setCost_warning_price(String cost_warning_price) {
        this.cost_warning_price = cost_warning_price;
    }

    public String getCost_warning_percent() {
        return cost_warning_percent;
    }

    public void setCost_warning_percent(String cost_warning_percent) {
        this.cost_warning_percent = cost_warning_percent;
    }

    public String getLower_warning_limit_out() {
        return lower_warning_limit_out;
    }

    public void setLower_warning_limit_out(String lower_warning_limit_out) {
        this.lower_warning_limit_out = lower_warning_limit_out;
    }

    public String getJudge_stock_is_empty() {
        return judge_stock_is_empty;
    }

    public void setJudge_stock_is_empty(String judge_stock_is_empty) {
        this.judge_stock_is_empty = judge_stock_is_empty;
    }
}
