/*
 * Collects the values for editing one shop product into a single object: ten Strings and one list
 * of image Strings. The only constructor takes all eleven values in field order, so an instance
 * cannot be built empty, though each value can later be replaced by its setter. Price, sort,
 * starting quantity and the flags are Strings, so no number or range checks occur here.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

public class RequestEditGoodsEntity {
    private String product_id;
    private String descript;
    private String shop_product_name;
    private String price;
    private String sort;
    private String starting_quantity;
    private String status;
    private String market_attr;
    private String is_recommend_index;
    /**
     * Image entries are plain Strings here, unlike the ImgUrlBean objects in
     * ShelvesGoodsInfoEntity.DataBean, so copying images between the two needs an explicit
     * conversion.
     */
    private List<String> img_url;
    /**
     * mention_ids is one String, not a list; any separator inside it is left to the code that
     * builds or reads it.
     */
    private String mention_ids;

    /**
     * Positional arguments of the same type can be swapped without a compile error, for example
     * price and sort, so callers must follow the declared order exactly; the img_url list is
     * stored by reference.
     */
    public RequestEditGoodsEntity(String product_id, String descript, String shop_product_name, String price, String sort, String starting_quantity, String status, String market_attr, String is_recommend_index, List<String> img_url, String mention_ids) {
        this.product_id = product_id;
        this.descript = descript;
        this.shop_product_name = shop_product_name;
        this.price = price;
        this.sort = sort;
        this.starting_quantity = starting_quantity;
        this.status = status;
        this.market_attr = market_attr;
        this.is_recommend_index = is_recommend_index;
        this.img_url = img_url;
        this.mention_ids = mention_ids;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getShop_product_name() {
        return shop_product_name;
    }

    public void setShop_product_name(String shop_product_name) {
        this.shop_product_name = shop_product_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStarting_quantity() {
        return starting_quantity;
    }

    public void setStarting_quantity(String starting_quantity) {
        this.starting_quantity = starting_quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarket_attr() {
        return market_attr;
    }

    public void setMarket_attr(String market_attr) {
        this.market_attr = market_attr;
    }

    public String getIs_recommend_index() {
        return is_recommend_index;
    }

    public void setIs_recommend_index(String is_recommend_index) {
        this.is_recommend_index = is_recommend_index;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public String getMention_ids() {
        return mention_ids;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }
}
